/*
 * Turns a crash record into an sdk_crash event on the ThinkingAnalytics singleton, through one
 * shared instance.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

import java.util.HashMap;

/** Sends crash reports as analytics events. */
public class CmgeAnalytics {
    private static final CmgeAnalytics INSTANCE = new CmgeAnalytics();

    public static CmgeAnalytics getInstance() {
        return INSTANCE;
    }

    public void doCrashReport(Context context, CrashLogInfoData data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // userId is sent under the key account_id; the other two fields keep their names.
        params.put("account_id", data.userId);
        params.put("stack_trace", data.stackTrace);
        params.put("scene", data.scene);
        // It goes out as a plain track event, so it is dropped if ThinkingAnalytics.init has not
        // yet set a server URL.
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, "sdk_crash", params);
    }
}
