package com.ly.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ly.sdk.platform.LYPlatform;

/**
 * The app's Application: hands its life to LYSDK, which runs the application proxies that the
 * settings name, and starts the lebian lifecycle tracking.
 */
public class LYApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // After super.attachBaseContext, so the base context is attached before LYSDK reads the
        // settings from it.
        LYSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LYSDK.getInstance().onAppCreate(this);
        // After onAppCreate, so the proxies' onProxyCreate has already run.
        LYPlatform.getInstance().setLbTwiceLoad(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so the proxies' onProxyTerminate
        // cannot be relied on.
        super.onTerminate();
        LYSDK.getInstance().onTerminate();
    }
}
