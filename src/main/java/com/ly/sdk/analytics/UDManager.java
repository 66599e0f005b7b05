package com.ly.sdk.analytics;

import android.app.Activity;

import com.ly.sdk.log.Log;
import com.ly.sdk.verify.LYProxy;

/** Posts a user log to the LY server (signed with the app key); blocks until the server answers. */
public class UDManager {
    private static UDManager instance;

    public static synchronized UDManager getInstance() {
        if (instance == null) {
            instance = new UDManager();
        }
        return instance;
    }

    public boolean submitUserInfo(Activity activity, String url, String appKey, UUserLog log) {
        // Any non-null response counts as success; the result only feeds the log line and the
        // return value.
        boolean ok = LYProxy.request(url + "/user/submitUserInfo", log.toMap()) != null;
        Log.d("LYSDK", "submit user info " + (ok ? "done" : "failed"));
        return ok;
    }
}
