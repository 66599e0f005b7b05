package com.galtenor.lbsdk.service;

import android.content.Context;

/**
 * Tells ServiceStarter when a foreground start must not be tried, so it starts the service plainly.
 */
public interface ForegroundChecker {
    /**
     * Return true to skip the foreground start, false to let it be tried.
     */
    boolean isBlocked(Context context);
}
