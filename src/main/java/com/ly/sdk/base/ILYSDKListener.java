/*
 * Declares the events LYSDK raises to the layer above it; onSwitchAccount is overloaded, so an
 * implementer must handle both the no-argument form and the string form.
 */
package com.ly.sdk.base;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/** What LYSDK reports to the platform layer. */
public interface ILYSDKListener {
    void onResult(int code, String msg);

    void onLogout();

    void onSwitchAccount();

    void onLoginResult(String result);

    void onSwitchAccount(String result);

    void onAuthResult(UToken authResult);

    void onLoginSuccess();

    void onExit(int code);

    void onRealNameResult(LRealNameInfo info);
}
