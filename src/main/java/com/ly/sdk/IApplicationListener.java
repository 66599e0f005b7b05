package com.ly.sdk;

import android.content.Context;
import android.content.res.Configuration;

/** An application proxy that a channel plug-in names in the settings. */
public interface IApplicationListener {
    void onProxyCreate();

    /**
     * Runs before onProxyCreate, from the application's attachBaseContext.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
