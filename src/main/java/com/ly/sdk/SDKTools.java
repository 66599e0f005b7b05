/*
 * Static helpers that report whether the device has a connected active network and that read a
 * UTF-8 properties asset into a plain string map.
 */
package com.ly.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The properties asset as a map, or null when it cannot be read. */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties props = new Properties();
            // Reading through a UTF-8 reader rather than the raw stream keeps non-Latin values
            // intact, because Properties.load on a stream decodes ISO-8859-1.
            props.load(new java.io.InputStreamReader(in, "UTF-8"));
            Map<String, String> map = new HashMap<String, String>();
            for (String name : props.stringPropertyNames()) {
                map.put(name, props.getProperty(name));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
