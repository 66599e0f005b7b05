/*
 * The game implements these to hear the outcome of init, login, payment, logout, account switch,
 * real-name checks and exit, each given as an int code plus a message or UToken.
 */
package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/** The game's callbacks from LYPlatform. */
public interface LYInitListener {
    void onExit(int code);

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onPayResult(int code, String msg);

    void onLogout();

    void onSwitchAccount(UToken token);

    void onRealNameResult(LRealNameInfo info);
}
