package com.wm.pushsdk.Utils;

/**
 * baseurlfor is filled by WMPushFileUtils.setConfig from the baseurl key and stays "" until then.
 */
public class HttpUtil {
    /** The push server's player endpoint, from the push settings. */
    public static String baseurlfor = "";
}
