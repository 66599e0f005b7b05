/*
 * Finds the framework's android.app.ActivityThread instance by reflection and caches it in the
 * static activityThread field, and also exposes reflective handles to its mBoundApplication field
 * and to the providers list of the nested AppBindData class. getActivityThread first calls the
 * static currentActivityThread method on the calling thread. If that yields null, it falls back to
 * awaitActivityThread, which repeats the call on the main looper and waits briefly for the result.
 */
package com.galtenor.lbsdk.hook;

import android.os.Handler;
import android.os.Looper;

import com.galtenor.lbsdk.reflect.FieldAccessor;
import com.galtenor.lbsdk.reflect.FieldLookup;
import com.galtenor.lbsdk.reflect.MethodAccessor;
import com.galtenor.lbsdk.reflect.MethodLookup;
import com.galtenor.lbsdk.reflect.ReflectUtil;

import java.util.List;

public class ActivityThreadHook {
    @MethodLookup(name = "currentActivityThread", value = {})
    static MethodAccessor<Object> currentActivityThreadField;
    public static Class<?> activityThreadClass = ReflectUtil.loadClass(ActivityThreadHook.class, "android.app.ActivityThread");
    static Object activityThread = null;

    public static class AppBindDataHook{
        public static Class<?> appBindDataClass = ReflectUtil.loadClass(AppBindDataHook.class, "android.app.ActivityThread$AppBindData");
        @FieldLookup(name = "providers") public static FieldAccessor<List<?>> providersField;
    }

    @FieldLookup(name = "mBoundApplication")
    public static FieldAccessor<Object> boundApplicationField;

    /**
     * Synchronized so concurrent callers resolve the instance together. A non-null result is
     * cached for every later call, while a null result leaves the field empty so the next call
     * tries again.
     */
    public static synchronized Object getActivityThread() {
        if (activityThread == null) {
            activityThread = currentActivityThreadField.invoke(null);
            if(activityThread == null){
                activityThread = awaitActivityThread();
            }
        }
        return activityThread;
    }

    private static Object awaitActivityThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        final Object lock = new Object();
        // The posted task writes the shared static field even if it runs after this method has
        // returned, so a later getActivityThread call can still find the value it stored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    activityThread = currentActivityThreadField.invoke(null);
                    lock.notify();
                }
            }
        });
        //大部分不用等到主线程执行就可以获取到，等待一定时间
        if (activityThread == null && Looper.getMainLooper() != Looper.myLooper()) {
            // Waits only off the main thread, because waiting on the main thread would block the
            // looper that must run the posted task. A timeout after 300 ms or an interrupt just
            // returns whatever the field holds, possibly null.
            synchronized (lock) {
                try {
                    lock.wait(300);
                } catch (InterruptedException e) {
                }
            }
        }
        return activityThread;
    }

}
