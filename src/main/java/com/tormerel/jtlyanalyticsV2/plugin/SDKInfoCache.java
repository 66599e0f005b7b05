/*
 * Keeps a map of the latest non-null values from events and answers lookups from it first. For
 * package_name it falls back to the Context, and for account_id and account_num it falls back to
 * the PointDataProxy, which must be set beforehand. Cache reads and writes share the instance
 * lock, but the proxy field is set and read without it.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

import java.util.HashMap;

/** The latest event values, falling back to the data proxy for what no event has named. */
public class SDKInfoCache {
    private static final SDKInfoCache INSTANCE = new SDKInfoCache();
    private final HashMap<String, Object> cache = new HashMap<String, Object>();
    private PointDataProxy pointDataProxy;

    public static SDKInfoCache getInstance() {
        return INSTANCE;
    }

    public void setPointDataProxy(PointDataProxy proxy) {
        this.pointDataProxy = proxy;
    }

    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    public synchronized void addDataToCache(HashMap<String, Object> data) {
        if (data == null) {
            return;
        }
        for (String key : data.keySet()) {
            // Null values are skipped, so a later event cannot clear an earlier value; each key
            // keeps its last non-null value.
            if (data.get(key) != null) {
                cache.put(key, data.get(key));
            }
        }
    }

    public synchronized String getValueByCache(Context context, String key) {
        Object value = cache.get(key);
        if (value != null) {
            // A cached value of any type comes back as its String.valueOf text, for example
            // Integer 5 gives "5".
            return String.valueOf(value);
        }
        if ("package_name".equals(key)) {
            return context == null ? null : context.getPackageName();
        }
        // Without a proxy, only cached keys and package_name get an answer.
        if (pointDataProxy == null) {
            return null;
        }
        if ("account_id".equals(key)) {
            return pointDataProxy.getAccountId(context);
        }
        if ("account_num".equals(key)) {
            return pointDataProxy.getAccountNum(context);
        }
        return null;
    }

    public String getLocalUUID(Context context) {
        return pointDataProxy == null ? null : pointDataProxy.getLocalUUID(context);
    }

    public String getOaid(Context context) {
        return pointDataProxy == null ? null : pointDataProxy.getOaid(context);
    }
}
