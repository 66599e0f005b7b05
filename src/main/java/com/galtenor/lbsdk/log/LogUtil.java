/*
 * Logs debug lines, and error lines with the throwable's stack trace, under the caller's tag; a
 * null message prints as "null".
 */
package com.galtenor.lbsdk.log;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
