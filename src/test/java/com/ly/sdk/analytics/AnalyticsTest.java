/*
 * Sends game events through LYPlatform after the agreement has been saved, then checks what
 * reaches the analytics server. It covers a custom event with properties, a first-only event sent
 * twice with one check id, a user property event, and the public data built after init.
 */
package com.ly.sdk.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.protocol.LYProtocolDialog;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import testsupport.Flow;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Activity activity;
    private final Flow.Game game = new Flow.Game();
    private final LYPlatform platform = LYPlatform.getInstance();

    @Before
    public void start() {
        Flow.servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void gameEventsAsAGameCallsThem() throws Exception {
        // The agreement is saved before init, so the events below are sent without a separate
        // analytics start.
        LYProtocolDialog.saveIsProtocol(activity, true);
        platform.init(activity, game);
        game.await("init 1");
        HashMap<String, Object> level = new HashMap<String, Object>();
        level.put("level", 12);
        platform.doCustomizeEvent(activity, "level_up", level);
        assertEquals(12, Flow.event("level_up").getJSONObject("properties").getInt("level"));

        // The same first-only event with the same check id is sent twice; it goes out once with
        // type "track_first" and the id in first_check_id.
        platform.doCustomizeEvent(activity, "first_pay", "fp1", new HashMap<String, Object>());
        platform.doCustomizeEvent(activity, "first_pay", "fp1", new HashMap<String, Object>());
        JSONObject first = Flow.event("first_pay");
        assertEquals("track_first", first.getString("type"));
        assertEquals("fp1", first.getJSONObject("properties").getString("first_check_id"));

        HashMap<String, Object> vip = new HashMap<String, Object>();
        vip.put("vip", 3);
        platform.doPropertiesEvent(activity, LYProPertiesType.USER_SET, vip);
        // Waiting for user_set in the server log and then settling ensures both first_pay calls
        // have been handled before they are counted.
        Flow.waitFor("user_set", () -> Servers.log().toString().contains("user_set"));
        Flow.settle();
        int firstPays = 0;
        for (String name : Flow.events()) {
            firstPays += "first_pay".equals(name) ? 1 : 0;
        }
        assertEquals(1, firstPays);

        // After init, public data holds the package name, the channel sort id and the same uuid
        // that getUUID returns.
        HashMap<String, String> publicData = platform.getPublicData(activity);
        assertEquals("com.xg.yszsh.vivo", publicData.get("package_name"));
        assertEquals("5301", publicData.get("channel_sort_id"));
        assertEquals(platform.getUUID(activity), publicData.get("uuid"));
    }
}
