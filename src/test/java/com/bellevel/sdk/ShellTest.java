/*
 * Robolectric tests that build MainActivity, accept the agreement, wait for init and the page
 * load, then call the page's CmgeH5gameandroidsdk bridge. They check the results through the
 * javascript: calls recorded by Device.RecordingWebView, posts seen by Servers, toasts, started
 * intents and activity state. open is the common setup; page calls one bridge method by name and
 * then settles. argument unwraps the JSON argument from a recorded call.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellevel.sdk.util.CpsIDUtils;
import com.bellevel.sdk.util.DevUtil;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import testsupport.Device;
import testsupport.Flow;

/**
 * With Device.RecordingWebView as the WebView shadow, the URLs the WebView loads collect in
 * LOADED, which the tests clear and read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.RecordingWebView.class)
public class ShellTest {
    /**
     * The exact URL the tests expect MainActivity to load, query string included.
     */
    private static final String GAME_URL =
            "https://login.example/channel/login/zsyGame/yszsh/zsyChannel/zsy_android/zsySubChannel/vivo_53?zsycpsid=1001";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;

    @Before
    public void start() {
        // Runs before any activity is built in each test.
        Flow.servers();
        // Every test gets both network permissions; tests that need more, such as phone state or
        // camera, grant them themselves.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // LOADED is static and outlives a single test, so it is cleared here and again wherever a
        // test wants to see only later loads.
        Device.RecordingWebView.LOADED.clear();
        // Undoes the login cancel that loginPayAndRoleGoToThePage sets, so the other tests log in
        // normally.
        VivoUnionSDK.setLoginCancelled(false);
    }

    @After
    public void stop() {
        // Clears any security manager a test left behind, so the next test starts without one.
        System.setSecurityManager(null);
    }

    private View view(String name) {
        // Ids are looked up by resource name at runtime in the app's package.
        return activity.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    private void agree() {
        // setup takes the activity through create, start and resume; after settling, the latest
        // dialog is the agreement, and clicking ly_agree lets init go ahead.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Flow.settle();
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("ly_agree", "id", app.getPackageName()))
                .performClick();
    }

    /** Agreement, init, and the page loaded. */
    private void open() throws Exception {
        agree();
        // Waits for the init success toast (初始化成功).
        Flow.waitFor("init", () -> ShadowToast.showedToast("初始化成功"));
        // The WebView is private in MainActivity, so it is read by reflection under the field name
        // webview.
        Field field = MainActivity.class.getDeclaredField("webview");
        field.setAccessible(true);
        web = (WebView) field.get(activity);
        // Reports the page finished loading, as a real WebView would, before any bridge call.
        shadowOf(web).getWebViewClient().onPageFinished(web, GAME_URL);
        // Later checks see only the javascript: calls the test itself causes.
        Device.RecordingWebView.LOADED.clear();
    }

    private void page(String method, Object... args) throws Exception {
        // Settling after the call lets work the bridge posts elsewhere finish before the test
        // checks it.
        Device.call(shadowOf(web).getJavascriptInterface("CmgeH5gameandroidsdk"), method, args);
        Flow.settle();
    }

    private static JSONObject argument(String call) throws Exception {
        // Takes the text between the first '(' and the closing ')', which is a quoted JSON string
        // literal; wrapping it in [] and reading element 0 unquotes it before it is parsed. An
        // empty "" argument would not parse, so such calls are compared as raw text instead.
        String quoted = call.substring(call.indexOf('(') + 1, call.length() - 1);
        return new JSONObject(new org.json.JSONArray("[" + quoted + "]").getString(0));
    }

    @Test
    public void startLoadsTheGamePageWithItsBridge() throws Exception {
        open();
        // After open, GAME_URL is still the last loaded URL.
        assertEquals(GAME_URL, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("CmgeH5gameandroidsdk"));
        // Links on the game's host stay in the page with the bridge; others open outside it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://login.example/game/1");
        assertEquals("https://login.example/game/1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        assertEquals("https://login.example/game/1", shadowOf(web).getLastLoadedUrl());
        // The outside link leaves as an intent carrying its URL, and the WebView stays on the game
        // link.
        assertEquals("https://elsewhere.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        // The bridge WebView is the first child of the parent of the view with id webview.
        assertEquals(web, ((android.view.ViewGroup) view("webview").getParent()).getChildAt(0));
    }

    @Test
    public void withoutNetworkTheStartScreenSaysInitFailedAndRetries() {
        // Keeps the current network so it can be restored, then removes it so init fails.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        agree();
        Flow.settle();
        // The start screen says init failed, please retry (初始化失败，请重试), shows its confirm button
        // and has loaded nothing.
        assertEquals("初始化失败，请重试", ((TextView) view("slyx_start_display_tv")).getText().toString());
        assertEquals(View.VISIBLE, view("slyx_start_confirm_btn").getVisibility());
        assertTrue(Device.RecordingWebView.LOADED.isEmpty());

        // With the network back, the confirm button runs init again, and the game page is the
        // first URL loaded.
        shadowOf(cm).setActiveNetworkInfo(network);
        view("slyx_start_confirm_btn").performClick();
        Flow.settle();
        assertEquals(GAME_URL, Device.RecordingWebView.LOADED.get(0));
    }

    @Test
    public void loginPayAndRoleGoToThePage() throws Exception {
        // A current system refuses the device and subscriber ids to an app without privileges.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted, but the TelephonyManager shadow still refuses phone state, so
        // the login reply's imei is empty.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        open();
        // DevUtil.getProvidersName reports unknown in this setup.
        assertEquals("unknown", DevUtil.getProvidersName(activity));
        page("userLogin");
        // The login reply reaches the page as a loginAction call with a JSON argument; only the
        // token's length of 32 is checked, not its value.
        JSONObject login = argument(Device.pageCall("loginAction"));
        assertEquals("", login.getString("imei"));
        assertEquals("1021", login.getString("gameUID"));
        assertEquals("53", login.getString("packageChannel"));
        assertEquals(1, login.getInt("isSupportCustomerService"));
        assertEquals(32, login.getString("token").length());

        // The role posted to /user/submitUserInfo carries roleId as roleID and eevenType as
        // opType, both read back below.
        page("submitRoleInfo", "{\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"9\",\"serverId\":2,\"eevenType\":3}");
        // The role post is sent in the background, so the test waits until the server has received
        // it.
        Flow.waitFor("role", () -> !Servers.received("/user/submitUserInfo").isEmpty());
        assertEquals("r7", Servers.received("/user/submitUserInfo").get(0).getString("roleID"));
        assertEquals("3", Servers.received("/user/submitUserInfo").get(0).getString("opType"));

        // The page first hears the pay result for order H5-9, and then the order creation failed
        // toast (创建订单失败) appears.
        page("pay", "{\"orderNo\":\"H5-9\",\"money\":600,\"productName\":\"gems\",\"roleId\":\"r7\"}");
        assertEquals("H5-9", argument(Device.pageCall("onPayResultAction")).getString("orderNo"));
        Flow.waitFor("toast", () -> ShadowToast.showedToast("创建订单失败"));
        // Input that is not JSON shows the order data parse failed toast (订单数据解析失败).
        page("pay", "not json");
        assertEquals("订单数据解析失败", ShadowToast.getTextOfLatestToast());

        Device.RecordingWebView.LOADED.clear();
        // With login cancelled, the page gets loginAction with an empty string, and the login
        // failed toast (登录失败) shows.
        VivoUnionSDK.setLoginCancelled(true);
        page("userLogin");
        assertEquals("javascript:loginAction(\"\")", Device.pageCall("loginAction"));
        assertTrue(ShadowToast.showedToast("登录失败"));
    }

    @Test
    public void logoutAndSwitchReloadThePageAndBackTwiceExits() throws Exception {
        open();
        // logout reloads GAME_URL later, so the test waits for it, while switchAccount has
        // reloaded it by the time page returns.
        page("logout", "bye");
        Flow.waitFor("reload", () -> Device.RecordingWebView.LOADED.contains(GAME_URL));
        Device.RecordingWebView.LOADED.clear();
        page("switchAccount", "switching");
        assertEquals(GAME_URL, Device.RecordingWebView.LOADED.get(0));

        // After guardExit, the activity's exit surfaces as Device.ExitCalled, which the test
        // catches.
        Device.guardExit();
        // The first back press only shows the press again to exit toast (再按一次退出游戏); the second
        // press exits.
        activity.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        try {
            // The condition never holds, so the test passes only if ExitCalled is thrown while
            // waiting; returning normally reaches fail.
            Flow.waitFor("exit", () -> false);
            fail("no exit");
        } catch (Device.ExitCalled e) {
            assertTrue(activity.isFinishing());
            // Exiting finishes the activity and shows the exit succeeded toast (退出成功).
            assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void thePagesExitAntiAddictionRealNameAndLifecycle() throws Exception {
        // Sets a real-name account aged 15 before login; the anti-addiction query reports
        // isRealName 1 and userAge 15, and realNameRegister also reports 15.
        VivoUnionSDK.setAccount("lin", "0a0b", true, 15);
        open();
        page("queryAntiAddiction");
        JSONObject query = argument(Device.pageCall("onQueryAntiAddiction"));
        assertEquals(1, query.getInt("isRealName"));
        assertEquals(15, query.getInt("userAge"));
        page("realNameRegister");
        assertEquals(15, argument(Device.pageCall("onRealNameRegister")).getInt("userAge"));

        // Pause and resume each reach the page, as onPauseAction and onResumeAction.
        controller.pause();
        Device.pageCall("onPauseAction");
        controller.resume();
        Device.pageCall("onResumeAction");
        Device.RecordingWebView.LOADED.clear();
        // Turning the screen off also sends onPauseAction.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.pageCall("onPauseAction");

        Device.guardExit();
        try {
            // The page's exit call finishes the activity and exits, so page ends in ExitCalled.
            page("exit");
            fail("no exit");
        } catch (Device.ExitCalled e) {
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void adEventsReachThePage() throws Exception {
        open();
        // Each ad step is checked by the page call it produces: popup show, then close through its
        // close button, banner show with argument 2, then hide, then reward video loaded.
        page("showPopAd");
        Device.pageCall("LyOnAndroidPopupAdShow");
        activity.getWindow().getDecorView().findViewById(android.R.id.closeButton).performClick();
        Device.pageCall("LyOnAndroidPopupAdClose");
        page("showBannerAd", 2);
        Device.pageCall("LyOnAndroidBannerAdShow");
        page("hideBannerAd");
        Device.pageCall("LyOnAndroidBannerAdClose");
        page("loadRewardVideoAd");
        Device.pageCall("LyOnAndroidRewardVideoAdLoaded");
        Device.RecordingWebView.LOADED.clear();
        // Showing the reward video produces show, reward and close, in that order, each with an
        // empty string argument.
        page("showRewardVideoAd");
        Device.pageCall("LyOnAndroidRewardVideoAdClose");
        assertEquals("[javascript:LyOnAndroidRewardVideoAdShow(\"\"), javascript:LyOnAndroidRewardVideoAdReward(\"\"), "
                + "javascript:LyOnAndroidRewardVideoAdClose(\"\")]", Device.RecordingWebView.LOADED.toString());
    }

    @Test
    public void cameraAndAlbumPicturesReachThePage() throws Exception {
        open();
        // The take-photo button first asks for CAMERA; the permission result under 101020 then
        // starts the image capture intent.
        page("openAlbumAndCamera");
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("btn_takePhoto", "id",
                app.getPackageName())).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(101020, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40x40 JPEG to the capture's output URI, as a camera app would, so there is a
        // picture to crop.
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The capture result under 101020 starts the crop; the crop result under 101040 sends the
        // picture to the page as a base64 JPEG data URI.
        activity.onActivityResult(101020, Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(activity).getNextStartedActivity().getAction());
        activity.onActivityResult(101040, Activity.RESULT_OK, null);
        assertTrue(Device.pageCall("receivePictureURI").startsWith("javascript:receivePictureURI(\"data:image\\/jpeg;base64,"));

        Device.RecordingWebView.LOADED.clear();
        page("openAlbumAndCamera");
        // Storage permission is granted first, so choosing a photo opens the picker at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("btn_choosePhoto", "id",
                app.getPackageName())).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        // The picked file sits in the external cache directory, which the file provider serves
        // under camera/, as the crop URI shows.
        File picked = new File(activity.getExternalCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        activity.onActivityResult(101030, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.xg.yszsh.vivo.fileprovider/camera/picked.jpg", crop.getDataString());
        // The crop goes to the cache file, and the picked photo stays as it is.
        assertEquals("content://com.xg.yszsh.vivo.fileprovider/camera/output_image.jpeg",
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        activity.onActivityResult(101040, Activity.RESULT_OK, null);
        Device.pageCall("receivePictureURI");

        // A picture from the downloads provider whose document id is a path.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registers the downloads documents provider, so its document URI can be resolved.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        // A document id with the raw: prefix is read as a file path, so the picture is found and
        // cropped as before.
        activity.onActivityResult(101030, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.providers.downloads.documents", "raw:" + picked.getPath())));
        assertEquals("content://com.xg.yszsh.vivo.fileprovider/camera/picked.jpg",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // A provider without a file path column gives no picture, and says so.
        activity.onActivityResult(101030, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.xg.yszsh.vivo.fileprovider/camera/picked.jpg")));
        // A content URI that gives no file path shows the failed to get image toast and starts no
        // crop.
        assertEquals("failed to get image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAProjectIdInTheManifestTheDefaultIsUsed() throws Exception {
        // Removes PROJECT_ID from the manifest metadata and adds another key, so the metadata is
        // not empty but lacks the id.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.remove("PROJECT_ID");
        meta.putString("OTHER", "x");
        // Without PROJECT_ID, getProjectId gives "1".
        assertEquals("1", CpsIDUtils.getProjectId(app));
    }

    @Test
    public void newWebPageAndCustomerService() throws Exception {
        open();
        // openNewWeb starts WebViewActivity with the URL, and that activity loads it in its own
        // webview.
        page("openNewWeb", "http://127.0.0.1:18480/event");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity shown = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView pageView = shown.findViewById(app.getResources().getIdentifier("webview", "id", app.getPackageName()));
        assertEquals("http://127.0.0.1:18480/event", shadowOf(pageView).getLastLoadedUrl());

        // The role's id k77 and server 9 fill roleID and serverID in the customer service URL,
        // next to appID 1021 and channelID 53, the same values the login reply gives as gameUID
        // and packageChannel.
        page("submitRoleInfo", "{\"roleId\":\"k77\",\"roleName\":\"Hero\",\"serverId\":9,\"eevenType\":3}");
        page("openCLServer");
        assertEquals("http://127.0.0.1:18480/servicer?appID=1021&channelID=53&roleID=k77&serverID=9",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The vivo channel has no account center, and the third-party login of type 2 (WeChat) is empty.
        page("showAccountCenter");
        // Neither the account center nor the type 2 third-party login starts an activity.
        page("callThirdAuth", 2);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
