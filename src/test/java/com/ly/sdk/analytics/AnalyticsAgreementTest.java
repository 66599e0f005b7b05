/*
 * Checks that SDK analytics events reach the server only once the agreement is given. Before
 * AnalyticsUtil.initThirdAnalytics, init and login send nothing. After it, logout, activation,
 * login, checkout, recharge and login-failure events are sent, with properties taken from the
 * login token and the package. Last, Point is shown to keep using a proxy that was passed to init
 * before the agreement.
 */
package com.ly.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ly.sdk.PayParams;
import com.ly.sdk.platform.LYPlatform;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import testsupport.Flow;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgreementTest {
    private Activity activity;
    private final Flow.Game game = new Flow.Game();
    private final LYPlatform platform = LYPlatform.getInstance();

    @Before
    public void start() {
        Flow.servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sdkEventsReachTheAnalyticsServerOnlyAfterTheAgreement() throws Exception {
        // Before init the public data map is empty.
        assertTrue(platform.getPublicData(activity).isEmpty());
        platform.init(activity, game);
        game.await("init 1");
        platform.login(activity);
        game.await("login 4");
        // Settling first lets background work finish, so an empty event list means nothing was
        // sent, not that events are still pending.
        Flow.settle();
        assertTrue(Flow.events().isEmpty());

        // After the agreement, the logout event carries the token's user id both as userId and as
        // account_id, and its SDK user id as channelUserId.
        AnalyticsUtil.initThirdAnalytics();
        platform.logout();
        JSONObject logout = Flow.event("sdk_account_logout").getJSONObject("properties");
        assertEquals(String.valueOf(game.token.getUserID()), logout.getString("userId"));
        assertEquals(game.token.getSdkUserID(), logout.getString("channelUserId"));
        assertEquals("com.xg.yszsh.vivo", logout.getString("package_name"));
        assertEquals("5301", logout.getString("channel_sort_id"));
        assertEquals(String.valueOf(game.token.getUserID()), logout.getString("account_id"));

        platform.init(activity, game);
        Flow.event("sdk_activate");
        platform.login(activity);
        Flow.event("sdk_login_start");
        game.await("login 4");
        JSONObject login = Flow.event("sdk_login").getJSONObject("properties");
        assertEquals(String.valueOf(game.token.getUserID()), login.getString("userId"));
        // The second init is the only one after the agreement, so a single activation request
        // reaches the server.
        assertEquals(1, Servers.received("/user/activate").size());

        // A paid order reports pay 10, and both the checkout and recharge events carry the same
        // order id in zfId and the price in zfMn.
        VivoUnionSDK.setPaid(true);
        PayParams params = new PayParams();
        params.setPrice(600);
        params.setProductId("gem60");
        platform.pay(activity, params);
        game.await("pay 10");
        JSONObject checkout = Flow.event("initiated_checkout").getJSONObject("properties");
        assertEquals(600, checkout.getInt("zfMn"));
        assertEquals(params.getOrderID(), checkout.getString("zfId"));
        assertEquals(params.getOrderID(), Flow.event("recharge").getJSONObject("properties").getString("zfId"));

        // A cancelled login reports code 5, and the failure event carries that code as the string
        // "5".
        VivoUnionSDK.setLoginCancelled(true);
        platform.login(activity);
        game.await("login 5");
        assertEquals("5", Flow.event("sdk_login_fail").getJSONObject("properties").getString("errorCode"));

        // A caller's proxy given to init before the agreement is the one used after it.
        PointDataProxy proxy = (PointDataProxy) Proxy.newProxyInstance(PointDataProxy.class.getClassLoader(),
                new Class<?>[] {PointDataProxy.class}, (self, method, args) -> "P." + method.getName());
        Point.init(activity.getApplication(), "release", false, "2.1", "210", proxy);
        Point.initThirdAfterAgreedProtocol(activity.getApplication());
        assertEquals("P.getSubpackageId", Point.getPublicData(activity).get("subpackage_id"));
        assertEquals("P.getAccountId", Point.getPublicData(activity).get("account_id"));
    }
}
