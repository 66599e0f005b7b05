package com.ly.sdk.notice;

/** Code 10 means the announcement module is ready. */
public interface IAnnouncementInitListener {
    /**
     * Compare code with 10, not with zero, to tell whether the module is ready.
     */
    void onInitResult(int code, String msg);
}
