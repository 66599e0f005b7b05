/*
 * Holds process-wide flags that the game sets, and starts lifecycle tracking through a singleton
 * created on first use. lbTwiceLoad builds the lifecycle helper once and records the current
 * process's pid under its process name. The resource-extraction flag is written by
 * lbSetResExtracting and read back by isResExtracting, and nothing here synchronizes those reads
 * and writes.
 */
package com.ly.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.galtenor.lbsdk.life.LifeCycleHelper;
import com.galtenor.lbsdk.life.ProcessManager;

/** The LY side of the lebian parts: the second-stage load and the state the game reports. */
public class LYLb {
    private static LYLb instance;
    private boolean privacyChecked;
    private boolean updateQueried;
    private boolean resExtracting;
    private LifeCycleHelper lifeCycleHelper;

    /**
     * Synchronized so that two threads making the first call cannot build two instances.
     */
    public static synchronized LYLb getInstance() {
        if (instance == null) {
            instance = new LYLb();
        }
        return instance;
    }

    public void setPrivacyChecked() {
        privacyChecked = true;
    }

    public void queryUpdate() {
        updateQueried = true;
    }

    /** Starts lifecycle tracking for this process and records its pid. */
    public void lbTwiceLoad(Context context) {
        // The guard stops repeat calls from building a second helper, but the pid is still
        // recorded on every call.
        if (lifeCycleHelper == null) {
            lifeCycleHelper = new LifeCycleHelper(context);
        }
        // Application.getProcessName exists only from API 28, so on older devices every process is
        // recorded under the package name.
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : context.getPackageName();
        ProcessManager.getInstance(context).recordPid(processName, Process.myPid());
    }

    public void lbSetResExtracting(Context context, boolean isExtracting) {
        resExtracting = isExtracting;
    }

    public boolean isResExtracting() {
        return resExtracting;
    }
}
