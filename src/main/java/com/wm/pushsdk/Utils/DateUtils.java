package com.wm.pushsdk.Utils;

public class DateUtils {
    /** Unix time in seconds. */
    public static String getCurrentTimeStamp() {
        // Integer division drops the milliseconds, e.g. 1234567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
