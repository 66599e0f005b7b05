/*
 * A singleton that looks each requested key up in LYSDK's SDK settings and hands all the answers
 * back in one map, calling the callback on the caller's thread before getParam returns.
 */
package com.ly.sdk;

import java.util.HashMap;
import java.util.Map;

/** Hands the game the SDK settings it asks for. */
public class LYSDKParam {
    private static LYSDKParam instance;

    public static synchronized LYSDKParam getInstance() {
        if (instance == null) {
            instance = new LYSDKParam();
        }
        return instance;
    }

    public void getParam(String[] keys, IParamsContent callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A null key array still calls back, with an empty map.
        if (keys != null) {
            for (String key : keys) {
                params.put(key, LYSDK.getInstance().getSDKParams().getString(key));
            }
        }
        if (callback != null) {
            callback.onParamsContent(params);
        }
    }

    public interface IParamsContent {
        void onParamsContent(Map<String, String> params);
    }
}
