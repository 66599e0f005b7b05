/*
 * Stores the settings map it is given by reference and looks values up by key; a null map becomes
 * an empty one, so getString returns null for a missing key instead of throwing.
 */
package com.ly.sdk;

import java.util.HashMap;
import java.util.Map;

/** The settings asset's values. */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
