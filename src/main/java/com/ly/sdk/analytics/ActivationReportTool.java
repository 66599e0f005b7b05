/*
 * Keeps one instance per process that checks a saved flag on each call and, when it is unset,
 * posts the device id and package name to the LY server's activate path. The flag is written only
 * after the request returns a non-null answer, so a failed or offline attempt leaves it false and
 * the next call tries again.
 */
package com.ly.sdk.analytics;

import android.content.Context;

import com.ly.sdk.verify.LYProxy;
import com.tormerel.jtlyanalyticsV2.utils.Installation;

import java.util.HashMap;
import java.util.Map;

/** Reports this install's activation to the LY server once; the saved flag stops later reports. */
public class ActivationReportTool {
    private static final String PREFS = "YEYOU_SDK_FILE";
    private static final String KEY_ACTIVATED = "YEYOU_SDK_PARAM_ACTIVATE";
    private static ActivationReportTool instance;
    private final Context context;

    private ActivationReportTool(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever activity
        // first created it.
        this.context = context.getApplicationContext();
    }

    public static synchronized ActivationReportTool getInstance(Context context) {
        if (instance == null) {
            instance = new ActivationReportTool(context);
        }
        return instance;
    }

    public void postActivationReport() {
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVATED, false)) {
            return;
        }
        // The request runs on its own new thread; the caller gets no result and no callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceID", Installation.id(context));
                params.put("packageName", context.getPackageName());
                if (LYProxy.request(LYProxy.getLYServerUrl() + "/user/activate", params) != null) {
                    // apply writes to disk asynchronously, but the in-memory value is visible to
                    // the next check at once.
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVATED, true).apply();
                }
            }
        }).start();
    }
}
