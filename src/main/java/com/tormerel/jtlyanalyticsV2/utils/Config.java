/*
 * Holds the SDK server type in a static field, which stays null until set.
 */
package com.tormerel.jtlyanalyticsV2.utils;

public class Config {
    private static String sdkServerType;

    public static void setSdkServerType(String serverType) {
        sdkServerType = serverType;
    }

    public static String getSdkServerType() {
        return sdkServerType;
    }
}
