/*
 * Holds the channel's user plug-in, which init loads from the LY_USER_PLUGIN setting, and forwards
 * each account call to it. Until init runs, or if loading returns null, the void calls do nothing,
 * isSupport answers false and the getters return null. submitExtraData is the one call that also
 * does its own work: it stores and reports the role before the plug-in sees it.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.eventlog.GameRoleData;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;
import com.ly.sdk.protocol.IProtocolListener;

/** The channel's user plug-in that the settings name; every call is safe without one. */
public class LYUser {
    private static LYUser instance;
    private LYUserAdapter userPlugin;

    public static synchronized LYUser getInstance() {
        if (instance == null) {
            instance = new LYUser();
        }
        return instance;
    }

    public void init() {
        // Calling init again replaces the held plug-in with whatever newPlugin returns.
        userPlugin = (LYUserAdapter) LYSDK.getInstance().newPlugin("LY_USER_PLUGIN");
    }

    public boolean isSupport(String method) {
        // Lets callers such as LYProtocol check a feature by method name before using it. The name
        // must match one the plug-in recognises, for example showProtocol.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void showAccountCenter() {
        if (userPlugin != null) {
            userPlugin.showAccountCenter();
        }
    }

    /** Keeps the role as the current one, sends it to the LY server, then to the channel. */
    public void submitExtraData(UserExtraData data) {
        // The role is stored and reported before the plug-in call, so both steps happen even with
        // no plug-in loaded.
        GameRoleData.getRoleDataInstance().setRoleData(data);
        UDAgent.getInstance().submitUserInfo(LYSDK.getInstance().getContext(), data);
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void realNameRegister() {
        if (userPlugin != null) {
            userPlugin.realNameRegister();
        }
    }

    public void queryAntiAddiction() {
        if (userPlugin != null) {
            userPlugin.queryAntiAddiction();
        }
    }

    /**
     * With no plug-in the listener is never called, so onAgreed does not arrive.
     */
    public void showProtocol(Activity activity, IProtocolListener listener) {
        if (userPlugin != null) {
            userPlugin.showProtocol(activity, listener);
        }
    }

    public void showPrivacySetting(IPrivacySettingListener listener) {
        if (userPlugin != null) {
            userPlugin.showPrivacySetting(listener);
        }
    }

    public String getReferrer() {
        // Null means either that there is no plug-in or that the plug-in returned null; callers
        // cannot tell which.
        return userPlugin == null ? null : userPlugin.getReferrer();
    }

    public String getOAIDParams() {
        return userPlugin == null ? null : userPlugin.getOAIDParams();
    }

    public void showServicer() {
        if (userPlugin != null) {
            userPlugin.showServicer();
        }
    }

    /**
     * With no plug-in this listener is never called either.
     */
    public void queryServiceMessage(IServiceMsgListener listener) {
        if (userPlugin != null) {
            userPlugin.queryServiceMessage(listener);
        }
    }

    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
        if (userPlugin != null) {
            userPlugin.showWebViewWithUrl(activity, url, callback);
        }
    }
}
