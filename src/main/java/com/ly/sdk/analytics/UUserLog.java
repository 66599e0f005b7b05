package com.ly.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

/** One role report for the LY server's user log. */
public class UUserLog {
    private final Map<String, String> fields = new HashMap<String, String>();

    public void put(String key, Object value) {
        // Null becomes an empty string, so every key put is sent; other values go through
        // String.valueOf.
        fields.put(key, value == null ? "" : String.valueOf(value));
    }

    public Map<String, String> toMap() {
        // Returns a copy, so later puts do not change a map already handed out.
        return new HashMap<String, String>(fields);
    }
}
