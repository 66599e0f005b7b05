package com.bellevel.sdk.util;

import android.content.Context;

import com.ly.sdk.rating.realname.ResUtil;

public class ResourceUtil {
    /** The string of the id; "" for id 0 (a name that was not found). */
    public static String getStringFromRes(Context context, int id) {
        // This is the realname ResUtil, not the floatview ResUtil of the same name.
        return ResUtil.getStringFromRes(context, id);
    }
}
