/*
 * Covers LYPlatform's side modules, using Robolectric shadows to find dialogs and started
 * activities. These include the privacy agreement dialog, announcements that hold login until
 * closed, and the retry dialog after a failed notice init. It also covers agreement and web pages,
 * the customer service page and floating entry, init parameters, ids, the market update and
 * order-and-pay. Servers supplies the local endpoints and can be stopped to force failures, and
 * Flow.Game records the listener calls.
 */
package com.ly.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.MPPayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.protocol.LYProtocolActivity;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import testsupport.Flow;

@RunWith(RobolectricTestRunner.class)
public class LYPlatformModulesTest {
    private Activity activity;
    private final Flow.Game game = new Flow.Game();
    private final LYPlatform platform = LYPlatform.getInstance();

    @Before
    public void start() {
        Flow.servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Resolves a view id from its resource name in the activity's package; getIdentifier gives 0
     * when no such name exists.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void init() {
        platform.init(activity, game);
        game.await("init 1");
    }

    /**
     * Pops the next activity start recorded by the shadow, or null when none is left, which the
     * unsupported calls below depend on.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void privacyAgreement() {
        AtomicInteger agreed = new AtomicInteger();
        // The first call shows the dialog; agreeing saves the flag and runs the callback once.
        platform.showProtocol(activity, agreed::incrementAndGet);
        Flow.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id("ly_agree")).performClick();
        assertTrue(LYProtocolDialog.getIsProtocol(activity));
        assertEquals(1, agreed.get());

        // Once agreed, the callback runs again at once and no new dialog appears, so the latest
        // dialog is still the old one.
        platform.showProtocol(activity, agreed::incrementAndGet);
        Flow.settle();
        assertEquals(2, agreed.get());
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // With the flag cleared the dialog returns; refusing skips the callback, finishes the
        // activity and leaves the flag false.
        LYProtocolDialog.saveIsProtocol(activity, false);
        platform.showProtocol(activity, agreed::incrementAndGet);
        Flow.settle();
        ShadowDialog.getLatestDialog().findViewById(id("ly_no_agree")).performClick();
        assertEquals(2, agreed.get());
        assertTrue(activity.isFinishing());
        assertFalse(LYProtocolDialog.getIsProtocol(activity));
    }

    @Test
    public void announcementsBeforeAndAfterLoginHoldTheLoginUntilClosed() {
        // Scene "1" is shown before login and scene "2" after it; only the second notice has a
        // URL.
        Servers.setAnnouncements("1", "[{\"id\":\"a1\",\"type\":\"NOTICE\",\"title\":\"Maintenance\",\"content\":\"Tonight\"}]");
        Servers.setAnnouncements("2", "[{\"id\":\"b1\",\"type\":\"NOTICE\",\"title\":\"Welcome\",\"content\":\"Gift\","
                + "\"url\":\"http://127.0.0.1:18480/gift\"}]");
        init();
        // Counting token checks here shows that login does not reach the server while the scene 1
        // dialog is open.
        int checks = Servers.received("/user/getToken").size();
        platform.login(activity);
        Flow.waitFor("scene 1", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Maintenance", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Flow.settle();
        assertEquals(checks, Servers.received("/user/getToken").size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Closing scene 1 lets login go on, but login 4 is held until the scene 2 dialog is also
        // closed.
        Flow.waitFor("scene 2", () -> "Welcome".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertFalse(game.has("login 4"));
        // Closing scene 2 delivers login 4 and opens that notice's URL in a new activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        game.await("login 4");
        assertEquals("http://127.0.0.1:18480/gift", nextStarted().getStringExtra("url"));
    }

    @Test
    public void aFailedNoticeInitShowsTheRetryDialog() throws Exception {
        // With the servers stopped the notice init fails, and a retry dialog appears instead of
        // init 1; after a restart, the positive button retries and init finishes.
        Servers.stop();
        platform.init(activity, game);
        Flow.waitFor("retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(game.has("init 1"));
        Servers.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.await("init 1");
    }

    @Test
    public void agreementPagesWebPagesAndCustomerService() {
        init();
        platform.showProtocolView(activity);
        // The privacy page is opened in LYProtocolActivity, with a URL built from the server base
        // plus channelId and packageName.
        Intent privacy = nextStarted();
        assertEquals(LYProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18480/protocol/privacy?channelId=53&packageName=com.xg.yszsh.vivo",
                privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        platform.showUserAgreementView(activity);
        assertEquals("http://127.0.0.1:18480/protocol/user?channelId=53&packageName=com.xg.yszsh.vivo",
                nextStarted().getStringExtra("url"));
        platform.showWebViewWithUrl(activity, "http://127.0.0.1:18480/event", null);
        Intent page = nextStarted();
        assertEquals("http://127.0.0.1:18480/event", page.getStringExtra("url"));

        // LYProtocolActivity loads its url extra into the WebView, and its back button finishes
        // it.
        LYProtocolActivity shown = Robolectric.buildActivity(LYProtocolActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1:18480/event",
                shadowOf((android.webkit.WebView) shown.findViewById(id("ly_p_webprotocol"))).getLastLoadedUrl());
        shown.findViewById(id("ly_p_back")).performClick();
        assertTrue(shown.isFinishing());

        UserExtraData role = new UserExtraData();
        role.setRoleID("r5");
        role.setServerID(3);
        // The service URL is built from appID 1021, channelID 53 and the role's id and server id.
        assertTrue(platform.isCanShowServicer());
        platform.showServicer(role);
        assertEquals("http://127.0.0.1:18480/servicer?appID=1021&channelID=53&roleID=r5&serverID=3",
                nextStarted().getStringExtra("url"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        // The floating entry is added as one more child of the decor view; clicking it opens a
        // page, and hiding it removes exactly that child.
        platform.showServicerFloat(role);
        assertEquals(before + 1, decor.getChildCount());
        View entry = decor.getChildAt(before);
        assertEquals("客服", ((TextView) entry).getText().toString());
        entry.performClick();
        assertNotNull(nextStarted());
        platform.hideServicerFloat();
        assertEquals(before, decor.getChildCount());

        // Not supported by the vivo channel: nothing is called.
        platform.showPrivacySetting(null);
        platform.queryServiceMessage(null);
        Flow.settle();
        assertNull(nextStarted());
    }

    @Test
    public void paramsIdsLebianMarketAndOrderAndPay() {
        // Before init the device id is an empty string.
        assertEquals("", platform.getDeviceId(activity));
        init();
        assertEquals("5301", platform.getChannelSortId());
        // The sort id set on LYSDK replaces the 5301 read at init.
        LYSDK.getInstance().setChannelSortId("5399");
        assertEquals("5399", platform.getChannelSortId());

        AtomicReference<Map<String, String>> params = new AtomicReference<Map<String, String>>();
        // The requested keys are answered asynchronously, so the test waits until the callback has
        // stored the map.
        platform.getInitParams(activity, new String[] {"LY_APPID", "CHANLE_APPID"}, params::set);
        Flow.waitFor("params", () -> params.get() != null);
        assertEquals("1021", params.get().get("LY_APPID"));
        assertEquals("105612345", params.get().get("CHANLE_APPID"));

        // The update opens a market details page for the app's own package, aimed at a fixed store
        // package.
        platform.totaptapUpdate(activity);
        Flow.settle();
        Intent market = nextStarted();
        assertEquals("com.taptap", market.getPackage());
        assertEquals("market://details?id=com.xg.yszsh.vivo", market.getDataString());

        platform.login(activity);
        game.await("login 4");
        assertEquals(null, platform.getAdId());
        VivoUnionSDK.setPaid(true);
        MPPayParams order = new MPPayParams();
        order.setPrice(300);
        order.setProductName("30 gems");
        // The order comes from the given base URL and is paid through the channel; with paid set,
        // this reports pay 10 and an order id starting with "LY".
        platform.startOrderAndPay(activity, order, "http://127.0.0.1:18480");
        game.await("pay 10");
        assertTrue(order.getOrderID().startsWith("LY"));
    }
}
