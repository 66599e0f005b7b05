/*
 * Turns SDK milestones for init, login and charge into custom log records sent through the
 * analytics Point class, each tagged with the source sdk and LYSDK. Each public method picks a
 * module and an action and fills in a record. report catches any exception and logs it, so a
 * logging failure never interrupts the calling flow.
 */
package com.ly.sdk.utils;

import android.content.Context;

import com.ly.sdk.PayParams;
import com.ly.sdk.log.Log;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

/** The SDK's steps as records for the log service. */
public class LYAliyunSLS {
    /**
     * Any failure from the reporting library is caught here, so callers need no error handling of
     * their own.
     */
    private static void report(Context context, String module, String action, HashMap<String, Object> record) {
        try {
            Point.reportCustomLog(context, "sdk", module, action, "LYSDK", record);
        } catch (Exception e) {
            Log.e("LYSDK", "log " + module + "/" + action + " failed", e);
        }
    }

    public static void init_start(Context context, HashMap<String, Object> record) {
        report(context, "init", "start", record);
    }

    public static void init_complete(Context context, HashMap<String, Object> record) {
        report(context, "init", "complete", record);
    }

    public static void login_start(Context context) {
        report(context, "login", "start", new HashMap<String, Object>());
    }

    public static void login_success(Context context) {
        report(context, "login", "success", new HashMap<String, Object>());
    }

    public static void login_fail(Context context, int code, String msg) {
        HashMap<String, Object> record = new HashMap<String, Object>();
        // Fail records carry the error code and message, while login start and success records are
        // sent empty.
        record.put("code", code);
        record.put("msg", msg);
        report(context, "login", "fail", record);
    }

    public static void charge_start(Context context, PayParams data) {
        HashMap<String, Object> record = new HashMap<String, Object>();
        // data must be non-null, because it is read here, before report's catch can take effect;
        // only product, price and extension are logged.
        record.put("productId", data.getProductId());
        record.put("price", data.getPrice());
        record.put("extension", data.getExtension());
        report(context, "charge", "start", record);
    }

    public static void charge_success(Context context) {
        report(context, "charge", "success", new HashMap<String, Object>());
    }
}
