/*
 * Static entry point that loads a fixed list of optional analytics plugin classes by reflection
 * and forwards initialization, events, lifecycle calls and identifiers to whichever of them are
 * present. Shared static state (context, agreement flag, data proxy, user fields, cached plugin
 * instances) is filled by init and read by every other method. Callers run an init overload first;
 * when the protocol is not yet agreed, initThirdAfterAgreedProtocol later runs the same agreement
 * path, and thirdInvokeInit initializes enabled plugins at most once. Events go to
 * ThinkingAnalytics and, through doThirdEventCommit, to each loaded plugin by looking up a method
 * with a known name and parameter types.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;
import com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.CommonData;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.AdvertisingIdClient;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.Installation;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static, so every caller shares one set of plugin instances, one context and one
 * proxy for the life of the process.
 */
public class Point {
    public static final String TYPE_FOR_SDK = "type_sdk";
    private static final String TAG = "Point";
    /**
     * Null until an init overload runs; initThirdAfterAgreedProtocol and the cache lookups in
     * addComonData use this stored context.
     */
    public static Context mContext = null;
    /**
     * Gates thirdInvokeInit, which returns without initializing plugins while this is false.
     */
    private static boolean mAgreedProtocol = false;
    /**
     * Set only after the plugin loop in thirdInvokeInit finishes; if a reflective call throws
     * midway it stays false, and a later call starts over from the first plugin.
     */
    private static boolean thirdinit = false;
    /**
     * Null until an init overload with a proxy or the agreement path runs; getPublicData returns
     * an empty map while it is null.
     */
    private static PointDataProxy currentPointDataProxy;

    /**
     * These user fields are written only by setUserData and read live by the default proxy's
     * getters, so they stay null until that call.
     */
    private static String OAID;
    private static String SERVERTYPE;
    private static String UserId;
    private static String UserName;
    private static String UserPhone;

    private static String SDKVersionName;
    private static String SDKBuildName;
    /**
     * Holds the instances in INITPOINT order, but only for classes that loaded; a missing class
     * leaves no entry, so positions here don't line up with INITPOINT, which is why methods match
     * plugins by class name.
     */
    private static ArrayList<Object> objects = new ArrayList<>();
    /**
     * Filled lazily by getConfigActionName from the field values of ActionEvent.
     */
    private static ArrayList<String> POINTCACHE;

    /**
     * Keys inside the shared preferences file named by ADID; ADID serves both as the file name and
     * as the key for the stored ad id.
     */
    private static final String DEVICEID = "DEVICEID";
    private static final String ADID = "ADID";
    private static final String AFID = "APPSFLYERID";
    private static final String GOOGLEAPPINSTANCEID = "GOOGLEAPPINSTANCEID";

    /**
     * Order matters: setGoogleAndAFDeviceId, onRequestPermissionsResult and setPrivacyStatusAgree
     * pick plugins by comparing class names to entries 0, 2, 4 and 8.
     */
    private static final String[] INITPOINT = {
            "com.tormerel.jtlyanalyticsV2.plgin.AppsFlyer",
            "com.tormerel.jtlyanalyticsV2.plgin.FaceBookAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GoogleAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.HMSCoreAnalysis",
            "com.tormerel.jtlyanalyticsV2.plgin.BaiduOCPCAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GDTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GismSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TurboSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.AliyunslsSDKAnalytics"
    };
    /**
     * Cache for getAliyunSLSObject; it stays null until that method finds a matching instance.
     */
    private static Object aliyunslsSDKAnalyticsObj;

    static {
        // Each class must expose a public static no-argument getInstance; a missing class, a
        // missing method or an exception from getInstance is only logged, and that plugin is
        // skipped.
        for (String name : INITPOINT) {
            try {
                Class<?> newoneClass = Class.forName(name);
                Method method = newoneClass.getMethod("getInstance");
                Object obj = method.invoke(null);
                objects.add(obj);
            } catch (Exception e) {
                Log.e(TAG, "Can't find  : " + name + " part , please check config");
            }
        }

        // Left null so the first getAliyunSLSObject call scans the loaded instances.
        aliyunslsSDKAnalyticsObj = null;
    }

    /**
     * Builds a new anonymous proxy on each call; its getters read the static user and version
     * fields when called, so values set later through setUserData are still seen. Some answers are
     * fixed: null subpackage id, empty channel account id, "STANDARD" package type and "UI" type.
     */
    private static PointDataProxy getDefaultProxy() {
        return new PointDataProxy() {

            @Override
            public String getCurrentImei(Context mContext) {
                return InitUtils.getCurrentImei(mContext);
            }

            @Override
            public String getLocalUUID(Context mContext) {
                return Installation.id(mContext);
            }

            @Override
            public String getIMSI(Context mContext) {
                return InitUtils.getCurrentImsi(mContext);
            }

            @Override
            public String getWebViewUA(Context mContext) {
                return InitUtils.getWebViewUA(mContext);
            }

            @Override
            public String getNetworkTypeName(Context mContext) {
                return InitUtils.getNetworkTypeName(mContext);
            }

            @Override
            public String getPhoneMod(Context mContext) {
                return InitUtils.getPhoneMod(mContext);
            }

            @Override
            public String getOaid(Context context) {
                return OAID;
            }

            @Override
            public String getAndroidId(Context context) {
                return InitUtils.getAndroidId(context);
            }

            @Override
            public String getSessionId(Context context) {
                return InitUtils.getSessionId(context);
            }

            @Override
            public String getChannelSortId(Context context) {
                return InitUtils.getChannelSortId(context);
            }

            @Override
            public String getSubpackageId(Context context) {
                return null;
            }

            @Override
            public String getAccountId(Context context) {
                return UserId;
            }

            @Override
            public String getChannelAccountId(Context context) {
                return "";
            }

            @Override
            public String getPhone(Context context) {
                return UserPhone;
            }

            @Override
            public String getChannelId(Context context) {
                return InitUtils.getChannelId(context);
            }

            @Override
            public String getSdkServerType(Context context) {
                return SERVERTYPE;
            }

            @Override
            public String getPackageType(Context context) {
                return "STANDARD";
            }

            @Override
            public String getSdkUiType(Context context) {
                return "UI";
            }

            @Override
            public String getSdkVersion(Context context) {
                return SDKVersionName;
            }

            @Override
            public String getSdkBuild(Context context) {
                return SDKBuildName;
            }

            @Override
            public String getAccountNum(Context context) {
                return UserName;
            }
        };


    }

    /**
     * An empty or null server type returns at once, before the context, proxy or any other field
     * is stored. The server type goes to Config outside the try, so a failure there reaches the
     * caller.
     */
    public static void init(Context context, String sdkServerTYpe, boolean agreedProtocol, final String sdkVersion, String sdkBuild, PointDataProxy pointDataProxy) {
        if (TextUtils.isEmpty(sdkServerTYpe)) {
            return;
        }

        Config.setSdkServerType(sdkServerTYpe);

        try {
            // This proxy is kept before agreement so that the cache can use it right away and
            // initThirdAfterAgreedProtocol hands it on; initAfterAgreeProtocal sets it again,
            // falling back to the default proxy when it is null.
            currentPointDataProxy = pointDataProxy;
            SDKInfoCache.getInstance().setPointDataProxy(pointDataProxy);
            mContext = context;
            mAgreedProtocol = agreedProtocol;
            SDKVersionName = sdkVersion;
            SDKBuildName = sdkBuild;
            SERVERTYPE = sdkServerTYpe;
            // Runs before the agreement check, so that plugin is initialized, when its isEnable
            // allows, even if the protocol is not yet agreed.
            initAlyunSLS(context);

            // Without agreement, plugin setup waits for initThirdAfterAgreedProtocol, which reuses
            // the proxy and context stored above.
            if (!agreedProtocol) return;
            initAfterAgreeProtocal(context, pointDataProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other overload, this one stores no proxy, so a later initThirdAfterAgreedProtocol
     * passes a null proxy and gets the default one.
     */
    public static void init(Context context, String sdkServerTYpe, boolean agreedProtocol, final String sdkVersion, String sdkBuild) {
        if (TextUtils.isEmpty(sdkServerTYpe)) {
            return;
        }

        Config.setSdkServerType(sdkServerTYpe);

        try {
            mContext = context;
            mAgreedProtocol = agreedProtocol;
            SDKVersionName = sdkVersion;
            SDKBuildName = sdkBuild;
            SERVERTYPE = sdkServerTYpe;
            initAlyunSLS(context);

            if (!agreedProtocol) return;
            initAfterAgreeProtocal(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initAfterAgreeProtocal(Context context, PointDataProxy pointDataProxy) throws Exception {
        // The proxy is in place before the rest runs, so the session id read at the end always has
        // a non-null proxy.
        currentPointDataProxy = pointDataProxy == null ? getDefaultProxy() : pointDataProxy;
        SDKInfoCache.getInstance().setPointDataProxy(currentPointDataProxy);
        ThinkingAnalytics.getInstance().init(context);
        thirdInvokeInit(context);
        // The ad id is fetched in the background, so this returns before the id is stored;
        // getGoogleADID can return null until that task finishes.
        initAdid(context);
        CommonData.getCommonData().setSessionId(currentPointDataProxy.getSessionId(context));
    }

    private static void initAdid(final Context context) {
        // The Google ad id is fetched off the main thread. A new single-thread executor is created
        // on each call and shut down once its task is done, and the result is stored under the
        // ADID key in the preferences file of the same name.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdClient.getGoogleAdId(context);
                    // Runs on the executor thread before the id is saved; if this or the ad id
                    // fetch throws, the catch skips the save and no ADID value is written.
                    Point.setGoogleAndAFDeviceId(context);
                    Log.e(TAG, "adid:" + adid);
                    context.getSharedPreferences(ADID, Context.MODE_PRIVATE).edit()
                            .putString(ADID, adid).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown lets the already queued task finish but accepts no new work, so the thread ends
        // once the task is done.
        executor.shutdown();
    }

    /**
     * Uses the context and proxy stored by init rather than its argument, so init has to have run
     * first or mContext is null. The flag is set first because thirdInvokeInit returns early while
     * it is false.
     */
    public static void initThirdAfterAgreedProtocol(Context context) {
        mAgreedProtocol = true;
        try {
            initAfterAgreeProtocal(mContext, currentPointDataProxy);
            // Reached only if the agreement path above didn't throw; only the plugin whose class
            // name equals INITPOINT[4] gets this call.
            setPrivacyStatusAgree(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any argument may be null; the default proxy then returns null for the matching field.
     */
    public static void setUserData(String userId, String userName, String userPhone, String oaid) {
        UserId = userId;
        UserName = userName;
        UserPhone = userPhone;
        OAID = oaid;
    }

    /**
     * Each loaded plugin needs public isEnable(Context) returning boolean and init(Context); a
     * missing method or an exception thrown inside either call reaches the caller and stops the
     * loop for the plugins after it.
     */
    public static void thirdInvokeInit(Context context) throws Exception {
        if (thirdinit) {
            Logger.e("thirdInvokeInit", "init before don't init again");
            return;
        }

        if (!mAgreedProtocol) {
            Logger.e("thirdInvokeInit", "must agreed protocol first");
            return;
        }

        ThinkingAnalytics.getInstance().init(context);

        boolean isDone = false;

        // Every loaded plugin is checked in load order, and init is called only on those whose
        // isEnable returns true.
        for (Object obj : objects) {
            Method isEnable = obj.getClass().getMethod("isEnable", Context.class);
            isDone = (boolean) isEnable.invoke(obj, context);
            Logger.e("thirdInvokeInit", "isEnable :" + isDone);

            if (isDone) {
                Method init = obj.getClass().getMethod("init", Context.class);
                init.invoke(obj, context);
            }
        }

        thirdinit = true;
    }

    /**
     * 自定义事件，属于 ActionEvent 中定义的事件同时上报第三方
     *
     * @param context
     * @param actionName
     * @param actionParameters
     */
    public static void doCustomizeEvent(Context context, String actionName, HashMap<String, Object> actionParameters) throws Exception {
        // The parameters are cached and always sent to ThinkingAnalytics; the loaded plugins get
        // the event only when the name matches, ignoring case, a value declared in ActionEvent.
        // Otherwise it is logged and the caller has to use doThirdEventCommit.
        SDKInfoCache.getInstance().addDataToCache(actionParameters);
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, actionName, actionParameters);
        boolean isInConfigEvent = getConfigActionName(actionName);
        if (!isInConfigEvent) {
            Logger.e(" can't upload in doCustomizeEvent()，suggest upload  the event by doThirdEventCommit()");
            return;
        }

        doThirdEventCommit(context, actionName, actionParameters);
    }

    /**
     * The map passed in is changed in place. For the two checkout events the role and server keys
     * are always overwritten with CommonData values, which setCommonParams has just refreshed from
     * the same map when the keys exist. For login and register, a key that is present with a null
     * value is filled from the cache, while an absent key stays absent, e.g. {"account_id": null}
     * becomes the cached id but {} stays empty.
     */
    private static void addComonData(String actionName, HashMap<String, Object> hashMap) {
        if (actionName.equals("sdk_initiated_checkout") || actionName.equals("sdk_initiated_success")) {
            hashMap.put("role_id", CommonData.getCommonData().getRoleId());
            hashMap.put("role_name", CommonData.getCommonData().getRoleName());
            hashMap.put("server_id", CommonData.getCommonData().getServerId());
            hashMap.put("server_name", CommonData.getCommonData().getServerName());
        } else if (actionName.equals("sdk_login") || actionName.equals("sdk_register")) {
            if (hashMap.containsKey("account_id")) {
                if (hashMap.get("account_id") == null) {
                    hashMap.put("account_id", SDKInfoCache.getInstance().getValueByCache(mContext, "account_id"));
                }
            }
            if (hashMap.containsKey("account_num")) {
                if (hashMap.get("account_num") == null) {
                    hashMap.put("account_num", SDKInfoCache.getInstance().getValueByCache(mContext, "account_num"));
                }
            }
        }
    }


    /**
     * This overload goes only to ThinkingAnalytics; no plugin receives the event, whatever its
     * name.
     */
    public static void doCustomizeEvent(Context context, String actionName, boolean isfirstEvent, String eventID, HashMap<String, Object> actionParameters) throws Exception {
        SDKInfoCache.getInstance().addDataToCache(actionParameters);
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, actionName, isfirstEvent, eventID, actionParameters);
    }

    /**
     * 设置 属性到 ThinkingAnalytics
     *
     * @param context
     * @param actionType
     * @param actionParams
     */
    public static void doPropertiesEvent(Context context, PropertiesType actionType, HashMap<String, Object> actionParams) {
        // Goes only to ThinkingAnalytics after the parameters are cached; no plugin receives
        // properties.
        SDKInfoCache.getInstance().addDataToCache(actionParams);
        ThinkingAnalytics.getInstance().doPropertiesEvent(context, actionType, actionParams);

    }

    /**
     * 往三方上报数据
     *
     * @param context
     * @param actionName
     * @param actionParams
     */
    public static void doThirdEventCommit(Context context, String actionName, HashMap<String, Object> actionParams) throws Exception {
        // Logout events reach no plugin at all, not even for updating CommonData.
        if ("sdk_account_logout".equals(actionName)) {
            return;
        }
        // The order matters: setCommonParams first copies this map's values into CommonData, so
        // addComonData then reads back the freshest role and server data.
        setCommonParams(actionParams);
        addComonData(actionName, actionParams);
        Log.i(TAG, "hashmap:  " + actionParams.toString());
        // Every loaded plugin gets the same mutable map with no isEnable check; each needs
        // doCustomizeEvent(Context, String, HashMap), and a reflection failure stops delivery to
        // the plugins after it.
        for (Object obj : objects) {
            Method method = obj.getClass().getMethod("doCustomizeEvent", Context.class, String.class, HashMap.class);
            method.invoke(obj, context, actionName, actionParams);
        }
    }

    public static void initAlyunSLS(Context context) {
        // This local shadows the static field; getAliyunSLSObject fills and returns that field.
        Object aliyunslsSDKAnalyticsObj = getAliyunSLSObject();

        if (aliyunslsSDKAnalyticsObj == null) return;

        try {
            // Reflection failures are printed and swallowed here, so init goes on even when this
            // plugin lacks isEnable or init.
            Method isEnable = aliyunslsSDKAnalyticsObj.getClass().getMethod("isEnable", Context.class);
            boolean isDone = (boolean) isEnable.invoke(aliyunslsSDKAnalyticsObj, context);
            Logger.e("thirdInvokeInit", "isEnable :" + isDone);

            if (isDone) {
                Method init = aliyunslsSDKAnalyticsObj.getClass().getMethod("init", Context.class);
                init.invoke(aliyunslsSDKAnalyticsObj, context);
            }
        } catch (InvocationTargetException invocationTargetException) {
            invocationTargetException.printStackTrace();
        } catch (NoSuchMethodException noSuchMethodException) {
            noSuchMethodException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        }
    }

    /**
     * Adds keys to the caller's map before sending it. With a proxy in the cache, uuid, userId and
     * applicationId come from the cache; without one, only applicationId is set from the package
     * name. The map is still changed even when no matching plugin is loaded.
     */
    public static void reportCustomLog(Context context, String type, String module, String action, String source, HashMap<String, Object> hashMap) {
        Object obj = getAliyunSLSObject();

        if (SDKInfoCache.getInstance().getPointDataProxy() != null) {
            hashMap.put("uuid", SDKInfoCache.getInstance().getLocalUUID(context));
            hashMap.put("userId", SDKInfoCache.getInstance().getValueByCache(context, "account_id"));
            hashMap.put("applicationId", SDKInfoCache.getInstance().getValueByCache(context, "package_name"));
        } else {
            hashMap.put("applicationId", context.getPackageName());
        }
        Log.i(TAG, "reportCustomLog obj = " + obj);
        if (obj != null) {
            try {
                // getMethod matches exact parameter types, so the plugin must declare HashMap, not
                // Map, as the last parameter.
                Method method = obj.getClass().getMethod("reportCustomLog", Context.class, String.class, String.class, String.class, String.class, HashMap.class);
                method.invoke(obj, context, type, module, action, source, hashMap);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An instance matches when its class name is contained in the fixed class-name string; if
     * several match, the last one scanned wins. When none matches, the field stays null and every
     * call scans again.
     */
    private static Object getAliyunSLSObject() {
        if (aliyunslsSDKAnalyticsObj == null) {
            for (Object objItem : objects) {
                Log.i("egmc", "reportCustomLog =  " + objItem.getClass().getName());
                if ("com.tormerel.jtlyanalyticsV2.plgin.AliyunslsSDKAnalytics".contains(objItem.getClass().getName())) {
                    aliyunslsSDKAnalyticsObj = objItem;
                }
            }
        }

        return aliyunslsSDKAnalyticsObj;
    }

    /**
     * String.valueOf turns each value into text, so {"role_id": 42} stores "42" and a key present
     * with a null value stores "null"; absent keys leave the CommonData fields unchanged.
     */
    private static void setCommonParams(HashMap<String, Object> hashMap) {
        if (hashMap == null) return;

        if (hashMap.containsKey("account_id")) {
            String userID = String.valueOf(hashMap.get("account_id"));
            CommonData.getCommonData().setUserId(userID);
        }

        if (hashMap.containsKey("account_num")) {
            String account = String.valueOf(hashMap.get("account_num"));
            CommonData.getCommonData().setAccount(account);
        }

        if (hashMap.containsKey("role_id")) {
            String roleId = String.valueOf(hashMap.get("role_id"));
            CommonData.getCommonData().setRoleId(roleId);
        }

        if (hashMap.containsKey("role_name")) {
            String roleName = String.valueOf(hashMap.get("role_name"));
            CommonData.getCommonData().setRoleName(roleName);
        }

        if (hashMap.containsKey("server_id")) {
            String severId = String.valueOf(hashMap.get("server_id"));
            CommonData.getCommonData().setServerId(severId);
        }

        if (hashMap.containsKey("server_name")) {
            String serverName = String.valueOf(hashMap.get("server_name"));
            CommonData.getCommonData().setServerName(serverName);
        }

        if (hashMap.containsKey("channel_account_id")) {
            String chanelUserId = String.valueOf(hashMap.get("channel_account_id"));
            CommonData.getCommonData().setChannelUserId(chanelUserId);
        }

        if (hashMap.containsKey("phone")) {
            String phone = String.valueOf(hashMap.get("phone"));
            CommonData.getCommonData().setPhone(phone);
        }
    }

    /**
     * Forwarded to every loaded plugin with no isEnable check; each needs onResume(Activity), and
     * the first failure stops the rest.
     */
    public static void onResume(Activity activity) throws Exception {
        for (Object obj : objects) {
            Method method = obj.getClass().getMethod("onResume", Activity.class);
            method.invoke(obj, activity);
        }
    }

    /**
     * Same rules as onResume, with onPause(Activity).
     */
    public static void onPause(Activity activity) throws Exception {
        for (Object obj : objects) {
            Method method = obj.getClass().getMethod("onPause", Activity.class);
            method.invoke(obj, activity);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) throws Exception {
        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            // Only the plugin whose class name equals INITPOINT[4], ignoring case, receives the
            // permission result; the others are only logged.
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                Method method = obj.getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
                method.invoke(obj, requestCode, permissions, grantResults);
            }
        }
    }

    public static void setPrivacyStatusAgree(Context context) throws Exception {
        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                Method method = obj.getClass().getMethod("setPrivacyStatusAgree", Context.class);
                method.invoke(obj, context);
            }
        }
    }

    /**
     * Returns null when no plugin is loaded, none is enabled, or none returns a non-empty id.
     */
    public static String getProjectId(Context context) throws Exception {
        String cpsid = null;
        for (Object obj : objects) {
            // The first enabled plugin that returns a non-empty id wins; a plugin that returns null
            // gives null here, and the search goes on.
            cpsid = getThirdProjectId(context, obj);
            if (!TextUtils.isEmpty(cpsid)) break;
        }

        return cpsid;
    }

    /**
     * Returns null when the plugin is disabled, lacks getProjectId or throws; a non-String result
     * becomes text through Objects.toString.
     */
    private static String getThirdProjectId(Context context, Object obj) {
        String cpsid = null;

        if (isThirdEnable(context, obj)) {
            Logger.e("thirdInvokeInit", obj.getClass().getName() + " call getProjectId");
            try {
                Method m_getProjectId = obj.getClass().getMethod("getProjectId", Context.class);
                cpsid = Objects.toString(m_getProjectId.invoke(obj, context), null);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return cpsid;
    }

    /**
     * The three reflection failures are caught and count as disabled, unlike thirdInvokeInit,
     * which lets them reach the caller. Other runtime exceptions, such as unboxing a null result,
     * are not caught here.
     */
    private static boolean isThirdEnable(Context context, Object obj) {
        boolean isEnable = false;
        try {
            Method m_isEnable = obj.getClass().getMethod("isEnable", Context.class);
            isEnable = (boolean) m_isEnable.invoke(obj, context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Logger.e("thirdInvokeInit", obj.getClass().getName() + "  isEnable :" + isEnable);
        return isEnable;
    }

    /**
     * The crash data holds the user id and the throwable's stack trace as text, with null as its
     * third argument, and is reported through CmgeAnalytics.
     */
    private static void doCrashReport(Context context, String userId, Throwable throwable) {
        CrashLogInfoData crashLogInfoData = new CrashLogInfoData(userId, AssetsUtil.getStackTrace(throwable), null);
        CmgeAnalytics.getInstance().doCrashReport(context, crashLogInfoData);
    }

    private static void setGoogleAndAFDeviceId(Context context) throws Exception {
        // Read from the cache, whose proxy is set before initAdid starts the task that calls this
        // method.
        String localAuto = SDKInfoCache.getInstance().getLocalUUID(context);
        if (TextUtils.isEmpty(localAuto)) {
            // An empty or null cached id is replaced with this fixed constant, so the plugins at
            // entries 0 and 2 always receive a non-empty id.
            localAuto = "00000000-0000-0000-0000-000000000000";
        }

        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            // The plugins at entries 0 and 2 receive the local id; the ones at entries 4 and 8
            // receive the cached oaid. Any reflection failure reaches initAdid's task, which then
            // skips storing the ad id.
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[0])) {
                Method setUserId = obj.getClass().getMethod("setAppsFlyerUserId", Context.class, String.class);
                setUserId.invoke(obj, context, localAuto);
            }

            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[2])) {
                Method setUserId = obj.getClass().getMethod("setFirebaseUserId", Context.class, String.class);
                setUserId.invoke(obj, context, localAuto);
            }

            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                Method method = obj.getClass().getMethod("setBaiduocpcOaid", String.class);
                method.invoke(obj, SDKInfoCache.getInstance().getOaid(context));
            }

            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[8])) {
                Method method = obj.getClass().getMethod("setKuaishouOaid", Context.class, String.class);
                method.invoke(obj, context, SDKInfoCache.getInstance().getOaid(context));
            }

        }
    }

    /**
     * Each of these getters returns null when its key is absent from the ADID preferences file.
     */
    public static String getGoogleAppInstanceId(Context context) {
        return context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(GOOGLEAPPINSTANCEID, null);
    }

    public static String getGoogleADID(Context context) {
        return context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(ADID, null);
    }

    /**
     * Returns the DEVICEID value from the ADID preferences file, or null when none is stored.
     */
    @Deprecated
    public static String getDeviceId(final Context context) {
        final String[] deviceId = {context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(DEVICEID, null)};

        if (deviceId[0] == null) {
            new Thread() {
                @Override
                public void run() {
                    context.getSharedPreferences(ADID, Context.MODE_PRIVATE).edit().putString(DEVICEID, deviceId[0]).apply();
                }
            }.start();
        }
        return deviceId[0];
    }

    public static String getAFId(Context context) {
        return context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(AFID, null);
    }

    /**
     * On the first call with an empty cache, the declared fields of ActionEvent are read with
     * field.get; the argument is ignored for static fields. Matching ignores case, e.g. "SDK_PAY"
     * matches a field value "sdk_pay". A field that can't be read stops the scan, keeping only the
     * values read so far. If nothing is read, the cache stays empty and the reflection repeats on
     * the next call.
     */
    private static boolean getConfigActionName(String eventName) {

        if (POINTCACHE != null && POINTCACHE.size() != 0) {
            for (String itemName : POINTCACHE) {
                if (eventName.equalsIgnoreCase(itemName)) {
                    return true;
                }
            }
        } else {
            //获取eventname 类中所有属性
            try {
                Class<?> clazz = Class.forName(ActionEvent.class.getName());
                Field[] fieldTag = clazz.getDeclaredFields();
                POINTCACHE = new ArrayList<String>();

                if (fieldTag.length != 0) {
                    for (Field field : fieldTag) {
                        POINTCACHE.add(String.valueOf(field.get(clazz)));
                    }
                } else {
                    Log.e(TAG, "  fieldTag  is  null");
                }

            } catch (ClassNotFoundException | IllegalAccessException e) {
                e.printStackTrace();
            }

            if (POINTCACHE != null && POINTCACHE.size() != 0) {
                for (String itemName : POINTCACHE) {
                    if (eventName.equalsIgnoreCase(itemName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Values may be null, since the proxy getters and preference lookups can return null. idfa and
     * idfv are always empty strings, and os_version is built from Build.VERSION.RELEASE, e.g. "13"
     * gives "Android_13".
     */
    public static HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> publicData = new HashMap<>();

        if (currentPointDataProxy == null) {
            Logger.e("PointDataProxy unsupport : plase init sdk first");
            return publicData;
        }

        publicData.put("session_id", currentPointDataProxy.getSessionId(context));
        publicData.put("channel_sort_id", currentPointDataProxy.getChannelSortId(context));
        publicData.put("package_name", context.getPackageName());
        publicData.put("subpackage_id", currentPointDataProxy.getSubpackageId(context));
        publicData.put("idfa", "");
        publicData.put("idfv", "");
        publicData.put("imei", currentPointDataProxy.getCurrentImei(context));
        publicData.put("oaid", currentPointDataProxy.getOaid(context));
        publicData.put("android_id", currentPointDataProxy.getAndroidId(context));
        publicData.put("imsi", currentPointDataProxy.getIMSI(context));
        publicData.put("uuid", currentPointDataProxy.getLocalUUID(context));
        publicData.put("account_id", currentPointDataProxy.getAccountId(context));
        publicData.put("user_agent", currentPointDataProxy.getWebViewUA(context));
        publicData.put("os_version", "Android_" + Build.VERSION.RELEASE);
        publicData.put("device_model", currentPointDataProxy.getPhoneMod(context));
        publicData.put("appsflyer_id", getAFId(context));
        publicData.put("adid", getGoogleADID(context));
        publicData.put("appInstanceId", getGoogleAppInstanceId(context));
        return publicData;
    }

    /**
     * These getters go straight to the utility classes and work whether or not init has run or a
     * proxy is set.
     */
    public static String getChannelID(Context context) {
        return InitUtils.getChannelId(context);
    }

    public static String getChannelSortId(Context context) {
        return InitUtils.getChannelSortId(context);
    }

    public static String getLocalUUID(Context context) {
        return Installation.id(context);
    }

    public static String getSessionId(Context context) {
        return InitUtils.getSessionId(context);
    }

    //阿里云日志服务Token获取回调接口的类
    public static void setAliyunTokenProxy(final AliyunSLSTokenProxy aliyunTokenProxy) {
        // The plugin method must take a single parameter declared exactly as Object, because
        // getMethod is called with Object.class. Nothing happens when no matching instance is
        // loaded.
        Object obj = getAliyunSLSObject();
        Log.i(TAG, "setAliyunTokenProxy obj = " + obj);
        if (obj != null) {
            try {
                Method method = obj.getClass().getMethod("setAliyunTokenProxy", Object.class);
                method.invoke(obj, aliyunTokenProxy);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
