/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.utils.LogUtil;

/** vivo's own event reports; here they are only logged. */
public class StatisticsReporter {
    public static void report(Context context, String eventId, String value) {
        LogUtil.i("StatisticsReporter", "event " + eventId + ": " + value);
    }
}
