package com.soldetix.vivo;

import android.text.TextUtils;

import com.ly.sdk.utils.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {
    /**
     * The vivo pay signature: the non-empty parameters as key=value pairs sorted by key and joined
     * by '&', then '&' and the md5 of the app key, all hashed with md5.
     */
    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy gives key order and leaves the caller's map as it is.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // An empty or null value drops out together with its key and separator.
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Example: {b=2, a=1, c=} gives md5("a=1&b=2&" + md5(appKey)). A null app key is hashed as
        // "".
        return EncryptUtils.md5(text + "&" + EncryptUtils.md5(appKey == null ? "" : appKey));
    }
}
