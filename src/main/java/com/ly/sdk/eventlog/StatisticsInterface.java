package com.ly.sdk.eventlog;

/** A statistics channel that hears of logins. */
public interface StatisticsInterface {
    /**
     * StatisticsTools always passes true for success.
     */
    void register(String loginType, boolean success);
}
