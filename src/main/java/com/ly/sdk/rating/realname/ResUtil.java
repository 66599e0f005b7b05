/*
 * Resolves resource ids by name and type in the app's own package at run time, and turns a string
 * id into its text.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;

/** Finds the app's resources by name, so the SDK needs no compiled ids. */
public class ResUtil {
    public static int getStringId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, and the same
        // holds for the two methods below.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String getStringFromRes(Context context, int id) {
        // Id 0, the not-found result, gives an empty string instead of throwing.
        return id == 0 ? "" : context.getString(id);
    }
}
