/*
 * Device and process helpers: the manufacturer name, never null, and the current process's name,
 * looked up by pid.
 */
package com.wm.pushsdk.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class AndroidUtils {
    public static String getPhoneProducer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** This process's name; the package name when it is not listed; null without a context. */
    public static String getAppProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                // Matching on Process.myPid picks this process, so a secondary process reports its
                // own process name rather than the main one's.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
