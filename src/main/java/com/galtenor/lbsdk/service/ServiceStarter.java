/*
 * Starts a service and retries on failure. startServiceCompat prefers startForegroundService when
 * the device and the target SDK are both at least O and the ForegroundChecker does not block it;
 * otherwise it uses plain startService. A failure on the main thread hands off to RetryRunnable,
 * which reposts itself through a Handler every second for up to six more attempts. On other
 * threads, the caller sleeps and retries up to five more times.
 */
package com.galtenor.lbsdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galtenor.lbsdk.log.LogUtil;

public class ServiceStarter {
    private ForegroundChecker checker;

    public ServiceStarter(ForegroundChecker checker) {
        this.checker = checker;
    }
    /**
     * 延迟执行
     * @param millis
     */
    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            LogUtil.error("ServiceStarter","",e);
        }
    }
    /**
     * Without a checker, a foreground start is never blocked.
     */
    private boolean isForegroundBlocked(Context context) {
        if (checker != null) {
            return checker.isBlocked(context);
        }
        return false;
    }
    /**
     * Returns true on every path that does not throw. A false result only arises in
     * tryStartService, when startService itself throws; a failing foreground start just falls
     * through to the plain start.
     */
    private boolean startServiceCompat(Context context, Intent intent) {
        //前台服务需要targetsdk>=26
        boolean versionOk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
        if (versionOk && !isForegroundBlocked(context)) {
            //前台启动服务
            try {
                LogUtil.log("ServiceStarter", "startForegroundService: ");
                intent.putExtra("startForground", true);
                context.startForegroundService(intent);
                return true;
            } catch (Exception e) {
                LogUtil.log("ServiceStarter", "startForegroundService err");
                LogUtil.error("ServiceStarter", null, e);
            }
        }
        //普通方式启动服务
        intent.removeExtra("startForground");
        // The flag is removed because the same Intent is reused by the plain start and by any
        // retries.
        context.startService(intent);
        return true;
    }
    private void startServiceDelayed(Context context,Intent intent) {
        RetryRunnable runnable = new RetryRunnable(context, intent);
        runnable.scheduleRetry();
    }
    private boolean tryStartService(Context context, Intent intent) {
        try {
            return startServiceCompat(context, intent);
        } catch (Exception e) {
            LogUtil.error("ServiceStarter", null, e);
        }
        return false;
    }
    public void startService(Context context, Intent intent) {
        boolean success = tryStartService(context, intent);

        //成功后不再处理
        if (success) {
            return;
        }

        //执行在主线程，不阻塞，发送延迟消息重试启动服务
        if (Looper.getMainLooper() == Looper.myLooper()) {
            startServiceDelayed(context, intent);
            return;
        }

        //不在主线程，重试5次，每次失败后等待1s，直到启动成功
        int retryCount = 0;
        // The post-increment lets retryCount values 0 to 4 pass, giving at most five retries and
        // about five seconds of sleeping.
        while (retryCount++ < 5 && !success) {
            sleepQuietly(1000);
            success = tryStartService(context, intent);
        }
    }

    private class RetryRunnable implements Runnable {
        Context context;
        Intent intent;
        int retryCount;
        private Handler handler;

        public RetryRunnable(Context context,Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        public void scheduleRetry() {
            if (handler == null) {
                // The Handler binds to the calling thread's looper; the first scheduleRetry runs
                // from startService on the main thread, so every retry runs there.
                handler = new Handler();
            }
            handler.postDelayed(this, 1000);
        }

        @Override
        public void run() {
            boolean success = tryStartService(context, intent);
            if (!success) {
                // Counts 0 to 4 reschedule, so the first run plus five reschedules gives six
                // delayed attempts after the initial one.
                if (retryCount++ < 5) {
                    scheduleRetry();
                }
            }
        }
    }
}
