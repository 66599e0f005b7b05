/*
 * Forwards agreement-screen support checks and display to the user plug-in held by LYUser, so both
 * answers depend on LYUser.init having loaded it.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.protocol.IProtocolListener;

/** The channel's own privacy agreement screen, where its user plug-in has one. */
public class LYProtocol {
    private static LYProtocol instance;

    public static synchronized LYProtocol getInstance() {
        if (instance == null) {
            instance = new LYProtocol();
        }
        return instance;
    }

    public boolean supportChannel() {
        // Returns false when no user plug-in is loaded.
        return LYUser.getInstance().isSupport("showProtocol");
    }

    public void showProtocol(Activity activity, IProtocolListener listener) {
        LYUser.getInstance().showProtocol(activity, listener);
    }
}
