/*
 * Loads the push settings asset into static fields, which must happen before those fields are
 * read. It also provides the byte transform that the push protocol applies with a shared key.
 * Every setting missing from the asset becomes "".
 */
package com.wm.pushsdk.Utils;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class WMPushFileUtils {
    /** Loads the push settings asset (wmpush_config.properties) into Constant and HttpUtil. */
    public static void setConfig(Activity activity) {
        try (InputStream in = activity.getAssets().open("wmpush_config.properties")) {
            Properties props = new Properties();
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            Constant.APP_ID = props.getProperty("APP_ID", "");
            Constant.APP_KEY = props.getProperty("APP_KEY", "");
            Constant.routeName = props.getProperty("routeName", "");
            Constant.type = props.getProperty("type", "");
            Constant.pack = props.getProperty("pack", "");
            HttpUtil.baseurlfor = props.getProperty("baseurl", "");
        } catch (Exception e) {
            Log.e("WMpush", "push settings not read: " + e);
        }
    }

    /** The push protocol's transform, the same both ways: each byte XOR the key's bytes in turn. */
    public static byte[] encrypt(String key, byte[] data) {
        // An empty key gives a zero-length array, and the modulo below then throws
        // ArithmeticException.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        // Each data byte uses the key byte at i modulo the key length; with a 2-byte key and 3
        // data bytes, data bytes 0, 1 and 2 use key bytes 0, 1 and 0.
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }
}
