/*
 * Tests the push bridge between a WebView page and the Xiaomi and HMS push clients.
 * WMPlatform.init registers the WMH5JSInterface object on the page, and the tests call its methods
 * through Device.call. They cover registration ids, the player submission, notices forwarded to
 * the page and listener, topic subscription, and a notice that launched the app. The setup clears
 * the static notice lists in Constant and the WebView load record, because both persist between
 * tests.
 */
package com.wm.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.wm.pushsdk.Utils.Constant;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import standin.Servers;
import testsupport.Device;
import testsupport.Flow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.RecordingWebView.class)
public class PushTest {
    private Activity activity;
    private Object bridge;

    @Before
    public void start() {
        Flow.servers();
        Constant.onObtainNoticeList.clear();
        Constant.onClickNoticeList.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        activity.setContentView(page);
        WMPlatform.getInstance().init(activity, page);
        Flow.settle();
        // The bridge object is taken from the shadow, so its methods can be called directly as the
        // page would call them.
        bridge = shadowOf(page).getJavascriptInterface("WMH5JSInterface");
        // Cleared after init, so only loads made during the test are seen.
        Device.RecordingWebView.LOADED.clear();
    }

    private static MiPushMessage notice(String title) {
        MiPushMessage message = new MiPushMessage();
        message.setTitle(title);
        message.setDescription("about " + title);
        // The extra becomes the "ext" object in the notice JSON sent to the page.
        message.setExtra(Collections.singletonMap("page", title));
        return message;
    }

    @Test
    public void registrationGivesTheXiaomiRegIdAndTheHmsToken() throws Exception {
        // The Xiaomi reg id is ready after init, while the HMS token arrives later and must equal
        // the token HmsInstanceId gives for the same id and scope.
        assertEquals(32, Constant.RegID.length());
        Flow.waitFor("HMS token", () -> !Constant.HwToken.isEmpty());
        assertEquals(HmsInstanceId.getInstance(activity).getToken("105234567", "HCM"), Constant.HwToken);
    }

    @Test
    public void thePlayerIsSubmittedEncryptedOnlyWithEveryField() throws Exception {
        // With all five arguments present, one submission is sent, carrying gameid, regId and
        // routeName.
        Device.call(bridge, "setWMPushInit", "r1", "3", "player1", "dept7", "game12");
        Flow.waitFor("submit", () -> Servers.received("/push/player").size() == 1);
        JSONObject data = Servers.received("/push/player").get(0).getJSONObject("data");
        assertEquals("game12", data.getString("gameid"));
        assertEquals(Constant.RegID, data.getString("regId"));
        assertEquals("yszsh_vivo", data.getString("routeName"));

        // An empty fourth argument stops the submission, so the count stays at 1.
        Device.call(bridge, "setWMPushInit", "r1", "3", "player1", "", "game12");
        Flow.settle();
        assertEquals(1, Servers.received("/push/player").size());
    }

    @Test
    public void noticesReachThePageAndListenerAndTheLast10AreKept() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<String>();
        WMPlatform.getInstance().setNoticeListener(heard::add);
        // Eleven notices, n0 to n10: all reach the listener, but only the last ten are kept, so n0
        // drops and n1 becomes the oldest.
        for (int i = 0; i <= 10; i++) {
            MiPushClient.arrive(activity, notice("n" + i));
        }
        Flow.settle();
        assertEquals(11, heard.size());
        assertEquals("javascript:SendNotice({\"title\":\"n0\",\"desc\":\"about n0\",\"ext\":{\"page\":\"n0\"}})",
                Device.pageCall("SendNotice"));
        JSONArray kept = new JSONArray((String) Device.call(bridge, "getObtainMessage"));
        assertEquals(10, kept.length());
        assertEquals("n1", kept.getJSONObject(0).getString("title"));

        // The clicked notice can be read through WMPlatform and through the bridge; after both
        // reads the click list is empty.
        MiPushClient.click(activity, notice("gift"));
        Flow.settle();
        assertEquals("gift", new JSONObject(WMPlatform.getInstance().getOnClickMessage()).getString("title"));
        assertEquals("gift", new JSONObject((String) Device.call(bridge, "getOnClickMessage")).getString("title"));
        assertTrue(Constant.onClickNoticeList.isEmpty());
    }

    @Test
    public void topicsAreSubscribedOnBothServices() throws Exception {
        HmsMessaging hms = HmsMessaging.getInstance(activity);
        // True subscribes the topic on both clients and false removes it from both; an empty topic
        // adds nothing on HMS.
        Device.call(bridge, "setWMPushSDKTopicInfo", true, "server3");
        assertTrue(MiPushClient.getAllTopic(activity).contains("server3"));
        assertTrue(hms.getSubscribedTopics().contains("server3"));
        Device.call(bridge, "setWMPushSDKTopicInfo", false, "server3");
        assertFalse(MiPushClient.getAllTopic(activity).contains("server3"));
        assertFalse(hms.getSubscribedTopics().contains("server3"));
        Device.call(bridge, "setWMPushSDKTopicInfo", true, "");
        assertTrue(hms.getSubscribedTopics().isEmpty());
    }

    @Test
    public void aNoticeThatLaunchedTheAppIsKeptAsTheClickedOne() {
        // With the manufacturer set to Xiaomi, a launch intent holding key_message is kept as the
        // clicked notice; on HUAWEI with no such extra nothing is kept.
        ShadowBuild.setManufacturer("Xiaomi");
        Activity launched = Robolectric.buildActivity(Activity.class, new Intent().putExtra("key_message", notice("launch")))
                .setup().get();
        WMPlatform.getInstance().init(launched, new WebView(launched));
        assertTrue(Constant.onClickNoticeList.get(0).contains("\"title\":\"launch\""));

        ShadowBuild.setManufacturer("HUAWEI");
        Constant.onClickNoticeList.clear();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        WMPlatform.getInstance().init(plain, new WebView(plain));
        assertTrue(Constant.onClickNoticeList.isEmpty());
    }
}
