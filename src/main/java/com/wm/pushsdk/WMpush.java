/*
 * Holds the SDK's current Activity and a main-looper Handler, and builds the player registration
 * upload. PlayerSubmit fills a map of game, player, device and push-token fields, turning null
 * values into empty strings. It wraps the map with Constant.type, serializes it with Gson,
 * encrypts the bytes with WMPushFileUtils.encrypt and posts them through WMPushHRLHttpUtils, but
 * only when none of the checked values is an empty string. WMPlatform calls it from an AsyncTask,
 * off the main thread.
 */
package com.wm.pushsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.wm.pushsdk.Utils.AndroidUtils;
import com.wm.pushsdk.Utils.Constant;
import com.wm.pushsdk.Utils.DateUtils;
import com.wm.pushsdk.Utils.HttpUtil;
import com.wm.pushsdk.Utils.WMPushFileUtils;
import com.wm.pushsdk.Utils.WMPushHRLHttpUtils;

import java.util.HashMap;

public class WMpush {

    public static WMpush getInstance() {
        if (instance == null) {
            instance = new WMpush();
        }
        return instance;
    }

    private static WMpush instance;

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private Activity context;

    /**
     * 用户信息提交
     *
     * @param sid
     * @param roleId
     * @param pushuser
     */
    public void PlayerSubmit(String sid, String roleId, String pushuser) {

        Constant.pushuser = pushuser;
        String contextStr = "";
        String routeName = Constant.routeName;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gameid", Constant.GAME_ID == null ? "" : Constant.GAME_ID);
        params.put("dept", Constant.DEPT == null ? "" : Constant.DEPT);
        params.put("sid", sid == null ? "" : sid);
        params.put("user", Constant.pushuser == null ? "" : Constant.pushuser);
        params.put("roleId", roleId == null ? "" : roleId);
        params.put("packageName", AndroidUtils.getAppProcessName(context) == null ? "" : AndroidUtils.getAppProcessName(context));
        // The token depends on the brand: HUAWEI devices send the HMS token stored by
        // WMPlatform.getToken, and other brands send Constant.RegID; regId and aliasId carry the
        // same value.
        if (AndroidUtils.getPhoneProducer().equals("Xiaomi")) {
            params.put("regId", Constant.RegID == null ? "" : Constant.RegID);
            params.put("aliasId", Constant.RegID == null ? "" : Constant.RegID);
        } else if (AndroidUtils.getPhoneProducer().equals("HUAWEI")) {
            params.put("regId", Constant.HwToken == null ? "" : Constant.HwToken);
            params.put("aliasId", Constant.HwToken == null ? "" : Constant.HwToken);
        } else {
            params.put("regId", Constant.RegID == null ? "" : Constant.RegID);
            params.put("aliasId", Constant.RegID == null ? "" : Constant.RegID);
        }
        params.put("regTime", DateUtils.getCurrentTimeStamp() == null ? "" : DateUtils.getCurrentTimeStamp());
        params.put("brandName", AndroidUtils.getPhoneProducer() == null ? "" : AndroidUtils.getPhoneProducer());
        params.put("routeName", routeName == null ? "" : routeName);

        HashMap<String, Object> constext = new HashMap<String, Object>();
        constext.put("type", Constant.type);
        constext.put("data", params);

        contextStr = new Gson().toJson(constext);
        Log.d("WMPushSDKcontextStr==", "contextStr=" + contextStr);
        byte[] contextsrc = contextStr.getBytes();

        try {
            //加密数据提交
            byte[] contextencrypting = WMPushFileUtils.encrypt(Constant.pack, contextsrc);
            String resultStr = "";
            // The post is skipped when any of these values is an empty string; Constant.RegID is
            // tested on every brand, HUAWEI included.
            if (!"".equals(Constant.RegID) && !"".equals(Constant.GAME_ID)
                    && !"".equals(Constant.DEPT) && !"".equals(sid) && !"".equals(Constant.pushuser)
                    && !"".equals(roleId) && !"".equals(AndroidUtils.getAppProcessName(context))
                    && !"".equals(DateUtils.getCurrentTimeStamp()) && !"".equals(AndroidUtils.getPhoneProducer())
                    && !"".equals(routeName)) {
                String result = WMPushHRLHttpUtils.PostFileData(HttpUtil.baseurlfor, contextencrypting);
                Log.d("WMpush:", "result:" + result);
                byte[] resultStrsrc = result.getBytes();
                // The response goes through the same encrypt call with Constant.pack, and the
                // result is only logged.
                byte[] resultencrypting = WMPushFileUtils.encrypt(Constant.pack, resultStrsrc);
                resultStr = new String(resultencrypting);
            }
            Log.d("WMpush:", "resultept:" + resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Activity getContext() {
        return context;
    }

    /**
     * mainThreadHandler is set when the object is built, so posting to the main looper is the path
     * normally taken; runOnUiThread is the fallback.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    public void setContext(Activity context) {
        this.context = context;
    }

}
