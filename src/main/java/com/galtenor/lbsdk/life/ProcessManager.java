/*
 * Lazily creates one shared instance that owns the directory dataDir/lebian/proc/. recordPid
 * writes one file per process name there, holding that process's pid.
 */
package com.galtenor.lbsdk.life;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.galtenor.lbsdk.util.TagLogger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ProcessManager {
    private static ProcessManager instance;
    private File procDir = null;

    private ProcessManager(Context context) {
        this.procDir = new File(context.getApplicationInfo().dataDir + "/lebian/proc/");
        if (!this.procDir.exists()) {
            this.procDir.mkdirs();
        }
    }

    /**
     * The first caller's context fixes the directory; later contexts are ignored. The check is
     * unsynchronized.
     */
    public static ProcessManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessManager(context);
        }
        return instance;
    }

    /**
     * The annotation only silences lint's API-level check for the try-with-resources below.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void recordPid(String processName, int pid) {
        TagLogger.log("ProcessManager", "record: name:" + processName + " pid:" + pid);
        File pidFile = new File(this.procDir, processName);
        // 写入失败时忽略
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(pidFile))) {
            // FileOutputStream truncates the file, so it holds just the latest pid as a 4-byte
            // big-endian int.
            dataOutputStream.writeInt(pid);
        } catch (Exception e1) {
        }
    }
}
