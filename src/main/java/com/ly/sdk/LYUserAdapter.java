/*
 * Every hook here does nothing and every query returns 0 or null, so calling one a subclass has
 * not overridden is harmless; callers can ask isSupportMethod first to tell a real answer from the
 * default.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;
import com.ly.sdk.protocol.IProtocolListener;

/**
 * Base of a channel's user plug-in: it says which methods it supports and overrides those; the
 * rest do nothing.
 */
public abstract class LYUserAdapter {
    /**
     * Takes the method's name as a string and is the only member a subclass must implement.
     */
    public abstract boolean isSupportMethod(String methodName);

    public void login() {
    }

    public void switchLogin() {
    }

    public void logout() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void exit() {
    }

    public void showAccountCenter() {
    }

    public void queryAntiAddiction() {
    }

    public void realNameRegister() {
    }

    public void queryRealNameInfo() {
    }

    public int supportGameLimmitType() {
        return 0;
    }

    /**
     * Null, not an empty string, when the channel gives no value, so callers must check for null.
     */
    public String getOAIDParams() {
        return null;
    }

    public String getReferrer() {
        return null;
    }

    public void showProtocol(Activity activity, IProtocolListener listener) {
    }

    public void showPrivacySetting(IPrivacySettingListener listener) {
    }

    public void showServicer() {
    }

    public void queryServiceMessage(IServiceMsgListener listener) {
    }

    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
    }
}
