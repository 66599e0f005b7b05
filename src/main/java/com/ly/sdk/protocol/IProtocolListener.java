/*
 * Callback for when the user has accepted the privacy agreement.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {
    void onAgreed();
}
