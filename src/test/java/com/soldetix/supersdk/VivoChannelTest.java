/*
 * Tests the vivo channel through VivoUnionSDK and the LY server. It covers channel info that is
 * verified once and then kept, login that sends the vivo account to the server, and pay, real-name
 * query, role report and exit. It also covers unfinished vivo orders being updated on the server
 * and then completed. The setup resets VivoUnionSDK's static cancel and paid flags, so a setting
 * made in one test does not carry into the next.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.LYPlatform;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import testsupport.Flow;

@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {
    /**
     * Channel info expected when none has been stored yet.
     */
    private static final String SHIPPED = "channel=lyvivo_001&sign=dd0979e5c25b6776a111b4447d7ff93e";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private final Flow.Game game = new Flow.Game();

    @Before
    public void start() {
        Flow.servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoUnionSDK.setLoginCancelled(false);
        VivoUnionSDK.setPaid(false);
    }

    /**
     * Recorded calls are cleared after init, so later awaits match only what login produces; login
     * is started but not awaited here.
     */
    private void login() {
        LYPlatform.getInstance().init(activity, game);
        game.await("init 1");
        game.calls.clear();
        LYPlatform.getInstance().login(activity);
    }

    /**
     * Asks for the channel info, asserts the callback runs on the main looper, and waits for the
     * first answer before returning it as a string.
     */
    private String channelNow() {
        List<String> answers = new CopyOnWriteArrayList<String>();
        VivoUnionSDK.getChannelInfo(channel -> {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            answers.add(String.valueOf(channel));
        });
        Flow.waitFor("channel info", () -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void channelInfoIsVerifiedThenKept() {
        // The first read verifies the shipped info and sets state 1; the second read returns the
        // same value.
        assertEquals(SHIPPED, channelNow());
        assertEquals(1, ConfigManager.getInstance(app).getChannelState());
        assertEquals(SHIPPED, channelNow());

        // A stored channel is used as it is: the shipped one is not read again.
        ConfigManager.getInstance(app).setChannelInfo("channel=stored&sign=00");
        // Re-initialising the manager picks up the stored value in place of the shipped one.
        ChannelInfoManager.getInstance().init(app);
        assertEquals("channel=stored&sign=00", channelNow());
    }

    @Test
    public void loginSendsTheAccountToTheLYServerAndCancelGivesCode5() throws Exception {
        VivoUnionSDK.setAccount("lin", "0f0e0d0c0b0a", true, 30);
        login();
        game.await("login 4");
        // The login extension sent to the server carries the vivo openid and name, a 32-character
        // token and the channel info.
        JSONObject sent = new JSONObject(Servers.received("/user/getToken").get(0).getString("extension"));
        assertEquals("0f0e0d0c0b0a", sent.getString("openid"));
        assertEquals("lin", sent.getString("name"));
        assertEquals(32, sent.getString("token").length());
        assertEquals(SHIPPED, sent.getString("channelInfo"));

        // A cancelled vivo login reports code 5.
        VivoUnionSDK.setLoginCancelled(true);
        LYPlatform.getInstance().login(activity);
        game.await("login 5");
    }

    @Test
    public void payExitRealNameAndRoleGoThroughVivo() {
        // In this test the flag and age given here come back as the real-name result: false and
        // 16.
        VivoUnionSDK.setAccount("lin", "0f0e0d0c0b0a", false, 16);
        login();
        game.await("login 4");
        PayParams params = new PayParams();
        params.setPrice(600);
        params.setProductName("60 gems");
        VivoUnionSDK.setPaid(true);
        LYPlatform.getInstance().pay(activity, params);
        game.await("pay 10");
        // A successful pay leaves exactly one completed order in VivoUnionSDK.
        assertEquals(1, VivoUnionSDK.getCompletedOrders().size());

        // The query returns true and delivers its result through the listener as "realname".
        assertTrue(LYPlatform.getInstance().queryAntiAddiction());
        game.await("realname");
        assertEquals(16, game.realName.getAge());
        assertFalse(game.realName.isRealname());

        UserExtraData role = new UserExtraData();
        role.setRoleID("r9");
        role.setRoleName("hero");
        role.setRoleLevel("3");
        role.setServerID(7);
        LYPlatform.getInstance().submitExtraData(role);
        // The role report happens asynchronously, so the test waits before reading it.
        Flow.waitFor("role report", () -> VivoUnionSDK.getReportedRoleInfo() != null);
        assertTrue(VivoUnionSDK.getReportedRoleInfo().toString().contains("roleId=r9"));

        LYPlatform.getInstance().exitSDK();
        game.await("exit 36");
    }

    @Test
    public void missedOrdersAreUpdatedWithTheLYServerAndReportedComplete() throws Exception {
        VivoUnionSDK.setAccount("lin", "0f0e0d0c0b0a", true, 30);
        // An unfinished order, with an LY order number and a vivo transaction id, is sent to the
        // server's update endpoint after login and then reported complete by its transaction id.
        VivoUnionSDK.addUnfinishedOrder(new OrderResultInfo("LY000000000042", "vivoT42", "600"));
        login();
        game.await("login 4");
        Flow.waitFor("missed order", () -> VivoUnionSDK.getCompletedOrders().contains("vivoT42"));
        JSONObject update = Servers.received("/pay/vivo/updateOrder").get(0);
        assertEquals("LY000000000042", update.getString("cpOrderNumber"));
    }
}
