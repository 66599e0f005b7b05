/*
 * Wraps android.util.Log. The debug flag starts true and init replaces it with the app's
 * debuggable bit, so debug and trace lines print until init has run.
 */
package com.bellevel.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** The shell's log; debug and trace lines only in a debuggable build. */
public class Logger {
    private static final String TAG = "H5GAME";
    private static boolean debug = true;

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf logs a null message as the text "null" instead of passing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Uses the fixed H5GAME tag.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void print_red(String msg) {
        if (debug) {
            Log.d(TAG, "trace: " + msg);
        }
    }
}
