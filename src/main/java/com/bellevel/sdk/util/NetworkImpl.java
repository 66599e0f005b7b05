/*
 * Reports network availability by delegating to SDKTools.isNetworkAvailable.
 */
package com.bellevel.sdk.util;

import android.content.Context;

import com.ly.sdk.SDKTools;

public class NetworkImpl {
    public static boolean isNetworkConnected(Context context) {
        return SDKTools.isNetworkAvailable(context);
    }
}
