/*
 * Reaches two optional customer-service classes by name at run time, so the app does not link
 * against them directly. Each check returns false when its class or method cannot be used, and
 * each open call only prints the exception when it fails. Both classes are expected to expose a
 * static getInstance.
 */
package com.bellevel.sdk.help;

import android.app.Activity;

import com.ly.sdk.UserExtraData;
import com.ly.sdk.eventlog.GameRoleData;

import java.lang.reflect.Method;

/**
 * Finds the customer-service entries that this build bundles, by reflection: the LY servicer
 * ("Cmge") through LYPlatform, and the JinSi service SDK, which this build does not bundle.
 */
public class H5ReflexUtil {
    private static final String CMGE_PLATFORM = "com.ly.sdk.platform.LYPlatform";
    private static final String JINSI_SERVICE = "com.jinsi.service.JinSiService";

    /**
     * Invoking with a null receiver works only because getInstance is looked up as a static method
     * taking no arguments.
     */
    private static Object instance(String className) throws Exception {
        return Class.forName(className).getMethod("getInstance").invoke(null);
    }

    public static boolean isCanOpenCmgeService() {
        try {
            // Any failure gives false, whether it is a missing class or method, or a null result
            // failing to unbox into the Boolean.
            return (Boolean) Class.forName(CMGE_PLATFORM).getMethod("isCanShowServicer").invoke(instance(CMGE_PLATFORM));
        } catch (Exception e) {
            return false;
        }
    }

    public static void openCmgeService(Activity activity) {
        try {
            Method show = Class.forName(CMGE_PLATFORM).getMethod("showServicer", UserExtraData.class);
            // The role data currently held by GameRoleData is passed as the UserExtraData
            // argument.
            show.invoke(instance(CMGE_PLATFORM), GameRoleData.getRoleDataInstance().getRoleData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCanOpenJinSiService() {
        try {
            // Only checks that JINSI_SERVICE loads; it does not check for getInstance or open.
            Class.forName(JINSI_SERVICE);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void openJingSiService(Activity activity) {
        try {
            Class.forName(JINSI_SERVICE).getMethod("open", Activity.class).invoke(instance(JINSI_SERVICE), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
