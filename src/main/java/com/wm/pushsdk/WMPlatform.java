/*
 * Connects an Android app to two push services, MiPush and HMS Push, and passes received notices
 * to a WebView page. init registers the Activity with WMpush, overlays the HMS config from assets,
 * and reads any notice carried by the launch Intent into Constant.onClickNoticeList. Then, on the
 * main thread, and only in the app's main process, it registers MiPush and starts the HMS token
 * fetch and push. The WebView variant also stores the WebView for PostNoticeJS and registers
 * NativeJsBridge, so page script can read the shared notice lists, submit player data and change
 * topic subscriptions. setConfig must run before getIntentParams and PlayerSubmit, since both read
 * the Activity held by WMpush.
 */
package com.wm.pushsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.wm.pushsdk.Utils.AndroidUtils;
import com.wm.pushsdk.Utils.Constant;
import com.wm.pushsdk.Utils.WMPushFileUtils;
import com.wm.pushsdk.WMInterface.OnNoticeListener;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WMPlatform {

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static WMPlatform getInstance() {
        if (instance == null) {
            instance = new WMPlatform();
        }
        return instance;
    }

    public String TAG = "WMPlatform";
    private static WMPlatform instance;

    /**
     * Set by setNoticeListener and by the three-argument setTopicEvent.
     */
    public OnNoticeListener mListener;

    private WMPlatform() {
    }

    /**
     * Set only by the two-argument init; PostNoticeJS does nothing while it is null.
     */
    private WebView mwebView;
    /**
     * Scratch copy of the click queue, filled by the bridge's getOnClickMessage; message holds the
     * last entry that method returned.
     */
    private List<String> listMiddleList = new ArrayList<>();
    private String message = "";
    /**
     * Used by getIntentParams to parse the ext extra on the HUAWEI path.
     */
    Gson gson = new Gson();

    /**
     * The same pair for the class's own getOnClickMessage, separate from the bridge's pair so each
     * keeps its own last answer.
     */
    private List<String> ChannelMiddleList = new ArrayList<>();
    private String Channelmessage = "";

    /**
     * get token
     *
     * @param context
     */
    private void getToken(final Context context) {
        // get token
        new Thread() {
            @Override
            public void run() {
                // Runs on a new thread; on ApiException only a log line is written, and
                // Constant.HwToken keeps its previous value.
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    // Stored before the empty check, so an empty token also replaces the old one;
                    // WMpush.PlayerSubmit sends this value as regId on HUAWEI devices.
                    Constant.HwToken = token;
                    Log.i(TAG, "get appid:" + appId);
                    Log.i(TAG, "get token:" + token);
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                } catch (ApiException e) {
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     * Registers with MiPush again using the id and key from Constant, as init does, but with no
     * main-process check and no HMS setup.
     */
    public static void reInitPush(Context context) {
        // 通过以下方式重新初始化
        MiPushClient.registerPush(context.getApplicationContext(), Constant.APP_ID, Constant.APP_KEY);
    }

    /**
     * send token to Server
     *
     * @param token
     */
    private void sendRegTokenToServer(String token) {
        // Only writes the token to the log; the token reaches the server as regId in
        // WMpush.PlayerSubmit.
        Log.i(TAG, "sending token to server. token:" + token);
    }

    /**
     * whether the current process is the main process.
     *
     * @param activity
     * @return
     */
    private boolean shouldInit(Activity activity) {
        // Returns true only when a running-process entry has this pid and the name of the app's
        // default process, so secondary processes skip push registration. The Activity passed in
        // comes from WMpush, so setConfig must have run first.
        ActivityManager am = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = activity.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    // Define the ISubmitListener interface definition needed to call back.
    interface ISubmitListener {
        void run();
    }

    /**
     * Runs one ISubmitListener on an AsyncTask background thread, which keeps WMpush.PlayerSubmit
     * off the main thread; a null listener makes the task do nothing.
     */
    class SubmitTask extends AsyncTask<Void, Void, Void> {

        private ISubmitListener runListener;

        public SubmitTask(ISubmitListener runListener) {
            this.runListener = runListener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (null != runListener) {
                runListener.run();
            }
            return null;
        }
    }

    /**
     * Submitter data
     *
     * @param sid
     * @param roleId
     * @param user
     */
    public void PlayerSubmit(final String sid, final String roleId, final String user) {
        // Each call builds a new task, because an AsyncTask instance can be executed only once.
        SubmitTask task = new SubmitTask(new ISubmitListener() {
            @Override
            public void run() {
                WMpush.getInstance().PlayerSubmit(sid, roleId, user);
            }
        });
        task.execute();
    }

    /**
     * setNoticeListener
     *
     * @param mListener
     */
    public void setNoticeListener(OnNoticeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * setTopicEvent
     *
     * @param buy
     * @param route
     */
    public void setTopicEvent(boolean buy, String route) {
        // A null or empty route is ignored. Otherwise the topic is changed on both MiPush and HMS
        // whatever the device brand, using the Activity held by WMpush.
        if (route == null || "".equals(route)) {
        } else {
            if (buy) {
                MiPushClient.subscribe(WMpush.getInstance().getContext(), route, null);
                subscribe(route, WMpush.getInstance().getContext());
            } else {
                MiPushClient.unsubscribe(WMpush.getInstance().getContext(), route, null);
                unsubscribe(route, WMpush.getInstance().getContext());
            }
        }
    }

    /**
     * 主题添加
     *
     * @param buy
     * @param route
     * @param listen
     */
    public void setTopicEvent(boolean buy, String route, OnNoticeListener listen) {
        // The listener is replaced before the route check, so it is set even when the route is
        // empty.
        setNoticeListener(listen);
        if (route == null || "".equals(route)) {
        } else {
            if (buy) {
                MiPushClient.subscribe(WMpush.getInstance().getContext(), route, null);
                subscribe(route, WMpush.getInstance().getContext());
            } else {
                MiPushClient.unsubscribe(WMpush.getInstance().getContext(), route, null);
                unsubscribe(route, WMpush.getInstance().getContext());
            }
        }
    }

    /**
     * @param topic
     */
    public void subscribe(String topic, Context context) {
        try {
            // The result arrives asynchronously and a failed task is only logged; an exception
            // thrown synchronously by getInstance or subscribe is caught and logged as well.
            HmsMessaging.getInstance(context).subscribe(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.i(TAG, "subscribe Complete");
                            } else {
                                Log.e(TAG, "subscribe failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "subscribe failed: exception=" + e.getMessage());
        }
    }

    /**
     * @param topic
     */
    public void unsubscribe(String topic, Context context) {
        try {
            HmsMessaging.getInstance(context).unsubscribe(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.i(TAG, "unsubscribe Complete");
                            } else {
                                Log.e(TAG, "unsubscribe failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "unsubscribe failed: exception=" + e.getMessage());
        }
    }

    /**
     * 推送消息接收
     *
     * @param messsage
     */
    public void PostNoticeJS(final String messsage) {
        // Does nothing until the two-argument init has stored a WebView. loadUrl is posted to the
        // WebView's thread because WebView methods must be called on the UI thread, and the page
        // must define a global SendNotice function.
        Log.d("messsage==", "message" + messsage);
        if (mwebView != null) {
            mwebView.post(new Runnable() {
                @Override
                public void run() {
                    mwebView.loadUrl("javascript:SendNotice(" + toJsLiteral(messsage) + ")");
                }
            });
        }
    }

    /**
     * Turns the message into a JavaScript expression. Text that parses as a JSON object or array
     * is re-serialized by org.json and passed as an object or array literal; anything else becomes
     * a quoted string, including bare numbers and text that fails to parse. For example, {"a":1}
     * stays {"a":1}, while hello and 42 become "hello" and "42".
     */
    private static String toJsLiteral(String value) {
        if (value == null) {
            return "null";
        }
        String literal;
        try {
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
                literal = parsed.toString();
            } else {
                literal = JSONObject.quote(value);
            }
        } catch (JSONException e) {
            literal = JSONObject.quote(value);
        }
        return literal.replace("%", "\\u0025");
    }

    /**
     * Deletes the HMS token on a new thread with the same app id lookup as getToken;
     * Constant.HwToken is left unchanged, and an ApiException is only logged.
     */
    public void deleteToken(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
                    Log.i(TAG, "deleteToken success.");
                } catch (ApiException e) {
                    Log.e(TAG, "deleteToken failed." + e);
                }
            }
        }.start();
    }

    /**
     * Turns a notice carried by the launching Activity's Intent into JSON with title, desc and
     * ext, and stores it as entry 0 of Constant.onClickNoticeList for getOnClickMessage to hand to
     * the page. The brand string from AndroidUtils picks the path, and any other brand reads
     * nothing.
     */
    public void getIntentParams() {
        //获取小米推送消息
        if (AndroidUtils.getPhoneProducer().equals("Xiaomi")) {
            Intent intent = WMpush.getInstance().getContext().getIntent();
            if (intent != null) {
                // The MiPush path expects a MiPushMessage under key_message; a launch without it
                // is skipped.
                if (intent.getSerializableExtra("key_message") != null) {
                    MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
                    JSONObject object = null;
                    try {
                        object = new JSONObject();
                        object.put("title", miPushMessage.getTitle());
                        object.put("desc", miPushMessage.getDescription());
                        Log.d("getExtra", miPushMessage.getExtra().toString());
                        //获取Extra中的内容
                        JSONObject ext = new JSONObject();
                        Iterator<Map.Entry<String, String>> iterator = miPushMessage.getExtra().entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            String key = entry.getKey();
                            // Extra values are read as String. A non-String value would throw, and
                            // the catch below would leave object partly filled, holding only title
                            // and desc.
                            String val = entry.getValue();
                            ext.put(key, val);
                        }
                        object.put("ext", ext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //处理json对象
                    if (Constant.onClickNoticeList != null) {
                        // An empty list gets the notice added, and otherwise only index 0 is
                        // overwritten, so this method never grows the list past one entry.
                        if (Constant.onClickNoticeList.size() == 0) {
                            Constant.onClickNoticeList.add(object.toString());
                        }else {
                            Constant.onClickNoticeList.set(0, object.toString());
                        }
                    }
                    Log.d("miPushMessageeId==", miPushMessage.getMessageId());
                    Log.d("miPushMessageetitle==", miPushMessage.getTitle());
                    Log.d("miPushMessageedesc==", miPushMessage.getDescription());
                    Log.d("miPushMessageeExtra==", miPushMessage.getExtra().toString());
                }

            }
        } else if (AndroidUtils.getPhoneProducer().equals("HUAWEI")) {//华为手机
            Intent intent = WMpush.getInstance().getContext().getIntent();
            if (intent != null) {
                // On this path the notice comes from the string extras title, desc and ext, where
                // ext is expected to be a JSON object that Gson maps to string pairs.
                String huaweiPushMessageExt = intent.getStringExtra("ext");
                String title = intent.getStringExtra("title");
                String desc = intent.getStringExtra("desc");
                Log.d("huweipush", title + desc);

                // With no ext extra, Gson returns null and iterating the map throws inside the
                // try. Because put with a null value removes the key, object then holds nothing
                // when title and desc are absent.
                Map<String, String> infoMap = gson.fromJson(huaweiPushMessageExt, new TypeToken<Map<String, String>>() {
                }.getType());
                Log.d("huaweiPushMessageExt", "infoMap" + infoMap);
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    object.put("title", title);
                    object.put("desc", desc);
                    JSONObject ext = new JSONObject();
                    Iterator<Map.Entry<String, String>> iterator = infoMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey();
                        String val = entry.getValue();
                        ext.put(key, val);
                    }
                    object.put("ext", ext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("huaweiPushMessageExt", "ext " + huaweiPushMessageExt);
                Log.d("huaweiPushMessageExt", "object " + object.toString());
                // A launch without push extras gives an empty object, which is no notice.
                if (Constant.onClickNoticeList != null && object.length() != 0) {
                    if (Constant.onClickNoticeList.size() == 0) {
                        Constant.onClickNoticeList.add(object.toString());
                    }else {
                        Constant.onClickNoticeList.set(0, object.toString());
                    }
                }
            }
        }

    }

    /**
     * Returns the list's toString, such as [x, y] for two entries, and leaves the list unchanged,
     * so repeated calls return the same entries.
     */
    public String getObtainMessage() {
        Log.d("onObtainChNoticeList", "onObtainChNoticeList" + Constant.onObtainNoticeList.toString());
        return Constant.onObtainNoticeList.toString();
    }

    public String getOnClickMessage() {
        Log.d("ChannelMiddleList", "ChannelMiddleList" + ChannelMiddleList.toString());

        // The scratch list is emptied and refilled on every call, so it mirrors the current queue.
        if (ChannelMiddleList != null && ChannelMiddleList.size() != 0) {
            ChannelMiddleList.clear();
        }

        // Unlike the bridge version, this copies the click queue without clearing it. It returns
        // the first entry of the copy just made; when the queue is empty, the previous answer.
        for (int i = 0; i < Constant.onClickNoticeList.size(); i++) {
            ChannelMiddleList.add(Constant.onClickNoticeList.get(i));
        }

        if (ChannelMiddleList.size() != 0) {
            Channelmessage = ChannelMiddleList.get(0);
        }
        Log.d("listMiddleLis[0]", "listMiddleLis[0]" + message);
        return Channelmessage;
    }


    /**
     * Starts the background token fetch and asks HMS to turn on push; the two run independently,
     * and a turnOnPush failure is only logged.
     */
    public void hwPush_init(final Context context) {
        getToken(context);
        HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "turnOnPush Complete");
                } else {
                    Log.e(TAG, "turnOnPush failed: ret=" + task.getException().getMessage());
                }
            }
        });
    }

    /*
     * init第一种添加方式
     */
    public void init(final Activity context) {
        // The order matters. initAssets overlays the HMS config before getToken reads it, and
        // setConfig stores the Activity in WMpush before getIntentParams and shouldInit read it
        // back.
        initAssets(context);
        setConfig(context);
        getIntentParams();

        // Posted to the main looper, so registration and logger setup run after init returns
        // rather than inside it.
        WMpush.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the main process registers with MiPush and starts HMS; the logger below is
                // set in every process.
                if (shouldInit(WMpush.getInstance().getContext())) {
                    MiPushClient.registerPush(WMpush.getInstance().getContext(), Constant.APP_ID, Constant.APP_KEY);
                    hwPush_init(context);
                }
                // Sends MiPush SDK log output to Logcat under this class's tag; setTag has no
                // effect.
                LoggerInterface newLogger = new LoggerInterface() {
                    @Override
                    public void setTag(String tag) {
                        // ignore
                    }

                    @Override
                    public void log(String content, Throwable t) {
                        Log.d(TAG, content, t);
                    }

                    @Override
                    public void log(String content) {
                        Log.d(TAG, content);
                    }
                };
                Logger.setLogger(WMpush.getInstance().getContext(), newLogger);
            }
        });

    }

    /**
     * 直接采用apk中assets里的agconnect-services文件进行初始化，并向webView注册JS接口
     *
     * @param context
     * @param webView
     */
    public void init(final Activity context, final WebView webView) {

        // Stored first; PostNoticeJS uses this WebView from then on.
        this.mwebView = webView;

        initAssets(context);
        setConfig(context);
        getIntentParams();

        // Same main-thread registration as the one-argument init.
        WMpush.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (shouldInit(WMpush.getInstance().getContext())) {
                    MiPushClient.registerPush(WMpush.getInstance().getContext(), Constant.APP_ID, Constant.APP_KEY);
                    hwPush_init(context);
                }
                LoggerInterface newLogger = new LoggerInterface() {
                    @Override
                    public void setTag(String tag) {
                        // ignore
                    }

                    @Override
                    public void log(String content, Throwable t) {
                        Log.d(TAG, content, t);
                    }

                    @Override
                    public void log(String content) {
                        Log.d(TAG, content);
                    }
                };
                Logger.setLogger(WMpush.getInstance().getContext(), newLogger);
            }
        });

        if (webView != null) {
            // Page script reaches the bridge as window.WMH5JSInterface, and only its
            // @JavascriptInterface methods are callable. A page that is already loaded sees the
            // object only after its next load.
            webView.addJavascriptInterface(new NativeJsBridge(), "WMH5JSInterface");
        }





    }

    /**
     * 从assets中的agconnect-services.json初始化华为配置
     *
     * @param context
     */
    public void initAssets(Context context) {
        // Makes AGConnectServicesConfig read agconnect-services.json from the app's assets; if
        // opening the file fails, the supplier returns null.
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
        config.overlayWith(new LazyInputStream(context) {
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }

    /**
     * setConfig
     *
     * @param context
     */
    public void setConfig(Activity context) {
        // WMpush keeps this Activity for the launch Intent, the process check and the payload's
        // package name; WMPushFileUtils receives it too.
        WMpush.getInstance().setContext(context);
        WMPushFileUtils.setConfig(context);
    }

    /**
     * Methods called from page script; WebView runs them on its own background thread, not the UI
     * thread.
     */
    private class NativeJsBridge {
        /**
         * getObtainMessage
         *
         * @return
         */
        @JavascriptInterface
        public String getObtainMessage() {
            Log.d("onObtainNoticeList", "onObtainNoticeList" + Constant.onObtainNoticeList.toString());
            return Constant.onObtainNoticeList.toString();

        }

        @JavascriptInterface
        public String getOnClickMessage() {
            Log.d("listMiddleList", "listMiddleList" + listMiddleList.toString());

            // Copies the click queue, then clears it, so each notice reaches the page once. For a
            // queue of [{a}], the first call returns {a}, and a second call on the now empty queue
            // returns {a} again, since message is unchanged.
            if (listMiddleList != null && listMiddleList.size() != 0) {
                listMiddleList.clear();
            }

            for (int i = 0; i < Constant.onClickNoticeList.size(); i++) {
                listMiddleList.add(Constant.onClickNoticeList.get(i));
            }
            Log.d("onClickNoticeList", "onClickNoticeList" + Constant.onClickNoticeList.toString());
            Log.d("listMiddleListnew", "listMiddleListnew" + listMiddleList.toString());
            Constant.onClickNoticeList.clear();
            if (listMiddleList.size() != 0) {
                message = listMiddleList.get(0);
            }

            Log.d("listMiddleLis[0]", "listMiddleLis[0]" + message);
            return message;
        }

        @JavascriptInterface
        public void setWMPushInit(String roleId, String sid, String user, String dept, String gameId) {
            // DEPT and GAME_ID are set before the submit reads them; the argument order changes
            // here, with sid passed before roleId.
            Constant.DEPT = dept;
            Constant.GAME_ID = gameId;
            Log.d("WMpush", "setWMPushInitstart");
            // Returns at once because the post runs on the AsyncTask thread, so the end line is
            // logged before the submit finishes.
            PlayerSubmit(sid, roleId, user);
            Log.d("WMpush", "setWMPushInitend");
        }

        @JavascriptInterface
        public void setWMPushSDKTopicInfo(boolean boole, String route) {
            Log.d("WMpush", "setWMPushSDKTopicInfostart");
            setTopicEvent(boole, route);
            Log.d("WMpush", "setWMPushSDKTopicInfoend");
        }
    }

}
