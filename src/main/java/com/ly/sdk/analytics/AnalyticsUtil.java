package com.ly.sdk.analytics;

import com.ly.sdk.LYSDK;
import com.tormerel.jtlyanalyticsV2.Point;

public class AnalyticsUtil {
    /** Starts the analytics that wait for the privacy agreement. */
    public static void initThirdAnalytics() {
        // Uses the application held by LYSDK, so LYSDK must have it before this runs.
        Point.initThirdAfterAgreedProtocol(LYSDK.getInstance().getApplication());
    }
}
