/*
 * Logs at error level, under the tag jtlyanalytics unless a tag is given; a null message prints as
 * "null".
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.util.Log;

public class Logger {
    public static void e(String msg) {
        Log.e("jtlyanalytics", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
