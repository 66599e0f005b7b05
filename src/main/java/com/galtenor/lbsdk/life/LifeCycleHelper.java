/*
 * Registers an activity lifecycle listener on the Application and writes each ActivityStatus it
 * receives as a row into the provider's item URI through the ContentResolver. The URI is built
 * from the authority declared for LifeCycleContentProvider. If that lookup fails, the listener is
 * still registered but every report is dropped.
 */
package com.galtenor.lbsdk.life;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Watches every activity of this process and hands each lifecycle step to
 * LifeCycleContentProvider, which keeps the stack for all processes of the app.
 */
public class LifeCycleHelper {
    private final Context context;
    private Uri itemUri;

    public LifeCycleHelper(Context context) {
        // The application context is kept so that no activity is held; the cast to Application
        // further down depends on it.
        this.context = context.getApplicationContext();
        try {
            // The authority is read from the package manager instead of being assumed; if the
            // lookup throws, itemUri stays null.
            String authority = this.context.getPackageManager().getProviderInfo(
                    new ComponentName(this.context, LifeCycleContentProvider.class), 0).authority;
            itemUri = Uri.parse("content://" + authority + "/item");
        } catch (Exception e) {
            Logger.log("LifeCycle", "provider not declared: " + e);
        }
        ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    /**
     * Returns at once while itemUri is null, so reports before or without a provider are simply
     * lost.
     */
    void setActivityStatus(ActivityStatus status) {
        if (itemUri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The keys hashcode, pid, name and status make up the row the provider receives.
        values.put("hashcode", status.hashCode);
        values.put("pid", status.pid);
        values.put("name", status.name);
        values.put("status", status.status);
        try {
            // An insert failure is logged and swallowed, so a lifecycle callback never throws from
            // here.
            context.getContentResolver().insert(itemUri, values);
        } catch (Exception e) {
            Logger.log("LifeCycle", "insert failed: " + e);
        }
    }

    static class Logger {
        static void log(String tag, String msg) {
            Log.d(tag, msg);
        }
    }
}
