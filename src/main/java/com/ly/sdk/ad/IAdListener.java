/*
 * Receives each event of one ad; a failure brings a code and a message.
 */
package com.ly.sdk.ad;

public interface IAdListener {
    void onClicked();

    void onClosed();

    void onFailed(int code, String msg);

    void onLoaded();

    void onShow();

    void onSkip();
}
