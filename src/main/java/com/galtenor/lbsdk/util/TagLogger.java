/*
 * Writes one debug line under the caller's tag, printing a null message as "null".
 */
package com.galtenor.lbsdk.util;

import android.util.Log;

public class TagLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
