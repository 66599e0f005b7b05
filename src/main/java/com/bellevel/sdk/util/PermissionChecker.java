/*
 * Requests the phone-state and external-storage permissions only while a stored flag is unset, and
 * sets that flag when it asks, so later calls do not prompt again even after a denial.
 * requestReadPhoneState decides with checkPermission and getCheckPermissionState and records the
 * request with setCheckPermissionState. The user's answer reaches the activity's
 * onRequestPermissionsResult under PERMISSION_REQUEST.
 */
package com.bellevel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    public static final String TAG = PermissionChecker.class
            .getSimpleName();
    /**
     * Created lazily by getInstance; the methods shown are static and use no instance state.
     */
    private static PermissionChecker checker;

    public static final String PERMISSION_CHECK_STATE = "CheckPermissionState";
    public static final String PERMISSION_CHECK_STATE_FILE = "h5_game_Permission_state";

    public static final int READ_PHONE_STATE = 1;

    public static final int PERMISSION_REQUEST = 102020;

    private PermissionChecker() {}

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stays false until setCheckPermissionState has run against this app's preferences.
     */
    public static boolean getCheckPermissionState(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(
                PERMISSION_CHECK_STATE_FILE, Activity.MODE_PRIVATE);
        return sp.getBoolean(PERMISSION_CHECK_STATE, false);
    }

    public static PermissionChecker getInstance() {
        if (PermissionChecker.checker == null) {
            PermissionChecker.checker = new PermissionChecker();
        }

        return PermissionChecker.checker;
    }

    /**
     * Returns false only when a prompt is shown: API 23 or later, phone state not granted, and no
     * earlier request recorded. Returns true otherwise, including after a denial, so true means no
     * prompt was shown, not that access is granted. The storage permission is requested too but is
     * not part of the condition.
     */
    public static boolean requestReadPhoneState(Activity activity) {
        boolean granted;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!PermissionChecker.checkPermission(activity, Manifest.permission.READ_PHONE_STATE)) && (!PermissionChecker.getCheckPermissionState(activity))) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PermissionChecker.PERMISSION_REQUEST);
            // The flag is written as soon as the request is made, before the user answers, so a
            // dismissed dialog still counts as asked.
            PermissionChecker.setCheckPermissionState(activity);
            granted = false;
        } else {
            granted = true;
        }

        return granted;
    }

    public static void setCheckPermissionState(Activity activity) {
        SharedPreferences.Editor sp = activity.getSharedPreferences(PERMISSION_CHECK_STATE_FILE,
                Activity.MODE_PRIVATE).edit();
        sp.putBoolean(PERMISSION_CHECK_STATE, true);
        sp.commit();
    }
}
