/*
 * Drives LYPlatform through init, login, pay, exit, logout, result codes and account switching
 * against the local servers started by Flow.servers(). Flow.Game records each listener callback as
 * a string such as "init 1" or "login 4", and await blocks until that string arrives. The codes
 * used are 1 for init, 4 for a login success, 5 for a login failure, 11 for the pay flow here and
 * 36 for exit. What the server received is read back through Servers.received.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYUser;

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
public class LYSDKTest {
    private Activity activity;
    private final Flow.Game game = new Flow.Game();

    /** A channel plug-in that supports nothing. */
    public static class BareUser extends LYUserAdapter {
        @Override
        public boolean isSupportMethod(String methodName) {
            return false;
        }
    }

    @Before
    public void start() {
        Flow.servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Init has to report "init 1" before login is started; login then waits for success code 4.
     */
    private void initAndLogin() {
        LYPlatform.getInstance().init(activity, game);
        game.await("init 1");
        LYPlatform.getInstance().login(activity);
        game.await("login 4");
    }

    /**
     * The extension is sent to the server unchanged as the order request's extension field.
     */
    private static PayParams order(int price) {
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setExtension("H5-0001");
        params.setRoleId("r1");
        params.setRoleLevel("12");
        return params;
    }

    @Test
    public void startCreatesTheChannelPluginsAndReportsInit() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LYApplication);
        LYPlatform.getInstance().init(activity, game);
        game.await("init 1");
        assertTrue(LYUser.getInstance().isSupport("login"));
        assertFalse(LYUser.getInstance().isSupport("logout"));
    }

    @Test
    public void loginIsCheckedByTheLYServerAndARefusalGivesCode5() throws Exception {
        initAndLogin();
        // The channel's login extension goes to the server, and its openid becomes the token's SDK
        // user id.
        JSONObject check = Servers.received("/user/getToken").get(0);
        assertEquals(new JSONObject(check.getString("extension")).getString("openid"), game.token.getSdkUserID());
        assertTrue(game.token.getUserID() > 100000);
        assertEquals(32, game.token.getToken().length());
        assertEquals(game.token, LYSDK.getInstance().getUToken());

        // A login result with an empty openid and token is refused and reported as code 5.
        LYSDK.getInstance().onLoginResult("{\"openid\":\"\",\"token\":\"\"}");
        game.await("login 5");
    }

    @Test
    public void payGetsTheOrderFromTheServerThenTheChannelPays() throws Exception {
        initAndLogin();
        PayParams paid = order(600);
        // The order id, starting with "LY", and the callback URL come from the server before the
        // channel is asked to pay.
        LYPlatform.getInstance().pay(activity, paid);
        game.await("pay 11");
        assertTrue(paid.getOrderID().startsWith("LY"));
        assertTrue(paid.getPayCallUrl().endsWith("/pay/vivo/payCallback"));
        JSONObject sent = Servers.received("/pay/getOrderID").get(0);
        assertEquals("600", sent.getString("money"));
        assertEquals("H5-0001", sent.getString("extension"));

        // Clearing the recorded calls keeps the next await from matching the first payment's
        // entry.
        game.calls.clear();
        // With a price of 0 the server gives no order, so no order id is set.
        PayParams refused = order(0);
        LYPlatform.getInstance().pay(activity, refused);
        game.await("pay 11");
        assertNull(refused.getOrderID());
    }

    @Test
    public void withoutChannelSupportExitAndLogoutAnswerThemselves() {
        // Only class names ending in CSSuperSDKUser are replaced by BareUser; every other name is
        // loaded as usual.
        LYPlatform.getInstance().init(activity, game,
                name -> name.endsWith("CSSuperSDKUser") ? BareUser.class : Class.forName(name));
        assertFalse(LYUser.getInstance().isSupport("exit"));
        // Without exit support the SDK answers exit 36 itself, and logout likewise answers
        // "logout" directly.
        LYPlatform.getInstance().exitSDK();
        game.await("exit 36");
        LYPlatform.getInstance().logout();
        game.await("logout");
        // LYSDK is a shared instance, so the tool is reset to keep it out of later tests.
        LYSDK.getInstance().setExtPlugTool(null);
    }

    @Test
    public void resultCodesAndSwitchAccountRouting() {
        LYPlatform.getInstance().init(activity, game);
        game.await("init 1");
        LYSDK sdk = LYSDK.getInstance();
        // Code 2 reports "init 2", 33 reports "pay 33", 77 is not mapped and is dropped, and 5
        // reports "login 5"; the asserted list proves both the order and the drop.
        sdk.onResult(2, "failed");
        sdk.onResult(33, "cancelled");
        sdk.onResult(77, "ignored");
        sdk.onResult(5, "cancelled");
        game.await("login 5");
        assertEquals("[init 1, init 2, pay 33, login 5]", game.calls.toString());

        game.calls.clear();
        // A switch with an openid reports "switch" and replaces the token's SDK user id, while an
        // empty openid reports logout and then login 5.
        sdk.onSwitchAccount("{\"openid\":\"sw1\",\"name\":\"other\",\"token\":\"t\"}");
        game.await("switch");
        assertEquals("sw1", game.token.getSdkUserID());
        sdk.onSwitchAccount("{\"openid\":\"\"}");
        game.await("login 5");
        assertEquals("[switch, logout, login 5]", game.calls.toString());
    }
}
