/*
 * The LY SDK's process-wide singleton. It loads settings through LYProtocolDialog.doSDKParams,
 * creates the application proxies and channel plug-ins those settings name, and routes channel
 * results to a single ILYSDKListener. LYApplication calls onAppAttachBaseContext and then
 * onAppCreate. The game activity then calls init and forwards its lifecycle, which reaches the
 * analytics Point and each registered ActivityCallbackAdapter. Login and account-switch results
 * are checked against the server on a background thread, and the token comes back on the main
 * thread.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ly.sdk.base.ILYSDKListener;
import com.ly.sdk.eventlog.LYSDKEvent;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.ILYExtPlugTool;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.UToken;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The LY SDK core: settings, the channel plug-ins that settings name, and the routing of channel
 * results to the game's listener.
 */
public class LYSDK {
    /** The settings asset, read into SDKParams. */
    public static final String CONFIG_FILE = "developer_config.properties";
    /**
     * SDK_VERSION and SDK_BUILD are passed to Point.init.
     */
    public static final String SDK_VERSION = "1.0";
    public static final String SDK_BUILD = "1";

    /**
     * Created lazily in getInstance under the class lock, so there is one per process.
     */
    private static LYSDK instance;

    private Application application;
    /**
     * The current game activity, replaced by init and setContext. It is the constructor argument
     * for plug-ins and the context for recharge events and analytics.
     */
    private Activity context;
    /**
     * Null until onAppAttachBaseContext or getSDKParams loads it.
     */
    private SDKParams sdkParams;
    private ILYSDKListener listener;
    private ILYExtPlugTool extPlugTool;
    /**
     * Set only when a server check succeeds, so a failed check keeps any earlier token.
     */
    private UToken tokenData;
    /**
     * When non-empty, this overrides the settings' channelSortId.
     */
    private String channelSortId;
    /**
     * Proxies are kept in settings order, and every application hook calls them in that order.
     */
    private final List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>();
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private LYSDK() {
    }

    /**
     * synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    /** Reads the settings and creates the application proxies they name. */
    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        sdkParams = LYProtocolDialog.doSDKParams(base);
        // The value is a comma-separated list of class names, and spaces around each name are
        // trimmed.
        String proxies = sdkParams.getString("LY_APPLICATION_PROXY");
        if (!TextUtils.isEmpty(proxies)) {
            for (String name : proxies.split(",")) {
                try {
                    // Each proxy needs a public no-argument constructor. A class that fails to
                    // load, construct or cast is logged and skipped while the rest still load, and
                    // each proxy gets its base context as soon as it is made.
                    IApplicationListener proxy = (IApplicationListener) Class.forName(name.trim()).newInstance();
                    applicationListeners.add(proxy);
                    proxy.onProxyAttachBaseContext(base);
                } catch (Exception e) {
                    Log.e("LYSDK", "application proxy " + name + " failed", e);
                }
            }
        }
    }

    public void onAppCreate(Application app) {
        application = app;
        for (IApplicationListener proxy : applicationListeners) {
            proxy.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (IApplicationListener proxy : applicationListeners) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        for (IApplicationListener proxy : applicationListeners) {
            proxy.onProxyTerminate();
        }
    }

    /**
     * Starts analytics and creates the user and pay plug-ins; the user plug-in reports the init
     * result through onResult.
     */
    public void init(Activity activity) {
        context = activity;
        // Covers an Application that did not call the application hooks. With no settings loaded
        // yet, both hooks run here, with the application passed as its own base context.
        if (application == null) {
            application = activity.getApplication();
        }
        if (sdkParams == null) {
            onAppAttachBaseContext(application, application);
            onAppCreate(application);
        }
        // LYSDKEventV2.init acts as a process-wide flag, so analytics start only once even when
        // init runs again.
        if (!LYSDKEventV2.init) {
            Point.init(application, sdkParams.getString("LY_SERVER_TYPE"),
                    LYProtocolDialog.getIsProtocol(application), SDK_VERSION, SDK_BUILD);
            LYSDKEventV2.init = true;
        }
        LYUser.getInstance().init();
        LYPay.getInstance().init();
    }

    /**
     * The plug-in class that settings name under key, made with its (Activity) constructor, else
     * its no-argument one; the extension plug-in tool finds the class first when one is set.
     */
    public Object newPlugin(String key) {
        // A missing or empty key returns null without logging anything.
        String name = getSDKParams().getString(key);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Class<?> cls = null;
            // The extension tool is tried first. A ClassNotFoundException there falls back to
            // Class.forName, while any other exception ends in the outer catch and returns null.
            if (extPlugTool != null) {
                try {
                    cls = extPlugTool.loadClass(name);
                } catch (ClassNotFoundException e) {
                    Log.d("LYSDK", name + " is not in the extension package");
                }
            }
            if (cls == null) {
                cls = Class.forName(name);
            }
            try {
                // The Activity constructor is used when one is declared and receives the current
                // context, which is null before init or setContext. A class with neither
                // constructor fails in newInstance and returns null.
                return cls.getDeclaredConstructor(Activity.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return cls.newInstance();
            }
        } catch (Exception e) {
            Log.e("LYSDK", "plugin " + name + " failed", e);
            return null;
        }
    }

    public void setSDKListener(ILYSDKListener listener) {
        // Only one listener is held; a later call replaces it, and with null the results reach no
        // one.
        this.listener = listener;
    }

    public void setExtPlugTool(ILYExtPlugTool tool) {
        this.extPlugTool = tool;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Callbacks are only ever added here and run in the order added, so adding one twice calls
        // it twice.
        activityCallbacks.add(callback);
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs later and never
        // inline.
        mainThreadHandler.post(runnable);
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            // Settings load lazily, from the application when it is set and otherwise from the
            // current activity.
            sdkParams = LYProtocolDialog.doSDKParams(application != null ? application : context);
        }
        return sdkParams;
    }

    public UToken getUToken() {
        return tokenData;
    }

    public String getAppID() {
        return getSDKParams().getString("LY_APPID");
    }

    public String getAppKey() {
        return getSDKParams().getString("LY_APPKEY");
    }

    public String getCurrChannel() {
        return getSDKParams().getString("LY_CHANNEL");
    }

    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    /**
     * Returns only what setChannelSortId stored, with none of getChannelSortId's fallback.
     */
    public String getSetChannelSortId() {
        return channelSortId;
    }

    public String getChannelSortId() {
        // With nothing set, the settings' channelSortId is returned; after setChannelSortId("7"),
        // the result is "7".
        return TextUtils.isEmpty(channelSortId) ? getSDKParams().getString("channelSortId") : channelSortId;
    }

    /**
     * Code 10 is also reported as a recharge event and code 11 as a recharge failure, with the
     * code sent as the text "11", before the listener is called.
     */
    public void onResult(int code, String msg) {
        if (code == 10) {
            LYSDKEvent.recharge(context);
        } else if (code == 11) {
            LYSDKEvent.rechargeFail(context, String.valueOf(code), msg);
        }
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /** The channel's login result goes to the listener, then to the LY server's login check. */
    public void onLoginResult(String result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
        // The server check runs whether or not a listener is set, after the listener has seen the
        // raw channel result.
        auth(result);
    }

    public void onSwitchAccount(String result) {
        if (listener != null) {
            listener.onSwitchAccount(result);
        }
        auth(result);
    }

    /**
     * LYProxy.auth runs off the main thread, and its token is posted back so that onAuthResult and
     * the listener run on the main thread.
     */
    private void auth(final String result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UToken token = LYProxy.auth(result);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(token);
                    }
                });
            }
        }).start();
    }

    private void onAuthResult(UToken token) {
        // Only a successful token is stored and its user id and name passed to analytics; the
        // listener gets the token in every case.
        if (token.isSuc()) {
            tokenData = token;
            Point.setUserData(String.valueOf(token.getUserID()), token.getUsername(), "", null);
        }
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onLoginSuccess() {
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    public void onExit(int code) {
        if (listener != null) {
            listener.onExit(code);
        }
    }

    public void onRealNameResult(LRealNameInfo info) {
        if (listener != null) {
            listener.onRealNameResult(info);
        }
    }

    /**
     * Each lifecycle forwarder calls every registered adapter in order. Only resume, pause and
     * permission results also go to analytics first.
     */
    public void onCreate() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    /**
     * An analytics failure is logged and does not stop the adapter callbacks.
     */
    public void onResume() {
        try {
            Point.onResume(context);
        } catch (Exception e) {
            Log.e("LYSDK", "analytics onResume failed", e);
        }
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        try {
            Point.onPause(context);
        } catch (Exception e) {
            Log.e("LYSDK", "analytics onPause failed", e);
        }
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Analytics sees the permission result before any adapter does.
            Point.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            Log.e("LYSDK", "analytics permission result failed", e);
        }
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
