/*
 * Turns each activity lifecycle callback into an ActivityStatus record and passes it to
 * LifeCycleHelper.setActivityStatus, logging it as well. A record holds the activity object's
 * hashCode, the current process id, the component class name and a stage code. The stage codes are
 * 1 created, 2 started, 3 resumed, 4 paused, 5 stopped and 6 destroyed. Saving instance state
 * produces no record.
 */
package com.galtenor.lbsdk.life;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

/**
 * Every callback builds a fresh record; no state is kept here apart from the helper reference.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final LifeCycleHelper helper;

    ActivityLifecycleListener(LifeCycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String name = activity.getComponentName().getClassName();
        // The pid lets records from different processes be told apart;
        // LifeCycleContentProvider.delete can drop every record belonging to one pid.
        int pid = Process.myPid();
        // The hashCode identifies the activity instance across its callbacks, so each later stage
        // can be matched to the same activity. LifeCycleContentProvider.insert, for example,
        // replaces a stored record whose hashcode equals the incoming one.
        int hashCode = activity.hashCode();
        ActivityStatus activityStatus = new ActivityStatus(hashCode, pid, name, 1);
        helper.setActivityStatus(activityStatus);
        LifeCycleHelper.Logger.log("LifeCycle", "onActivityCreated: " + activityStatus);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String name = activity.getComponentName().getClassName();
        int pid = Process.myPid();
        int hashCode = activity.hashCode();
        // Stage 6 is the code that LifeCycleContentProvider.insert treats as removal: a matching
        // record is replaced and then taken off its stack.
        ActivityStatus activityStatus = new ActivityStatus(hashCode, pid, name, 6);
        helper.setActivityStatus(activityStatus);
        LifeCycleHelper.Logger.log("LifeCycle", "onActivityDestroyed: " + activityStatus);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getComponentName().getClassName();
        int pid = Process.myPid();
        int hashCode = activity.hashCode();
        ActivityStatus activityStatus = new ActivityStatus(hashCode, pid, name, 4);
        helper.setActivityStatus(activityStatus);
        LifeCycleHelper.Logger.log("LifeCycle", "onActivityPaused: " + activityStatus);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getComponentName().getClassName();
        int pid = Process.myPid();
        int hashCode = activity.hashCode();
        ActivityStatus activityStatus = new ActivityStatus(hashCode, pid, name, 3);
        helper.setActivityStatus(activityStatus);
        LifeCycleHelper.Logger.log("LifeCycle", "onActivityResumed: " + activityStatus);
    }

    /**
     * Intentionally reports nothing, so saving state never changes the recorded stage.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String name = activity.getComponentName().getClassName();
        int pid = Process.myPid();
        int hashCode = activity.hashCode();
        ActivityStatus activityStatus = new ActivityStatus(hashCode, pid, name, 2);
        helper.setActivityStatus(activityStatus);
        LifeCycleHelper.Logger.log("LifeCycle", "onActivityStarted: " + activityStatus);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String name = activity.getComponentName().getClassName();
        int pid = Process.myPid();
        int hashCode = activity.hashCode();
        ActivityStatus activityStatus = new ActivityStatus(hashCode, pid, name, 5);
        helper.setActivityStatus(activityStatus);
        LifeCycleHelper.Logger.log("LifeCycle", "onActivityStopped: " + activityStatus);
    }
}
