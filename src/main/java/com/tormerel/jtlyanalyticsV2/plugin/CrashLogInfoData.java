package com.tormerel.jtlyanalyticsV2.plugin;

/** A crash: who had it, its stack trace, and what the app was doing. */
public class CrashLogInfoData {
    /**
     * Package-private and final; CmgeAnalytics reads them directly when it builds the report.
     */
    final String userId;
    final String stackTrace;
    final String scene;

    public CrashLogInfoData(String userId, String stackTrace, String scene) {
        this.userId = userId;
        this.stackTrace = stackTrace;
        this.scene = scene;
    }
}
