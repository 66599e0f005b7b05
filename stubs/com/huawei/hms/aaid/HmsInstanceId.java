/* Stand-in for Huawei push (HMS and AppGallery Connect), a vendor push service that no registry serves. */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Push tokens: one generated for each app id, kept until deleted. */
public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException("no app id");
        }
        return tokens.computeIfAbsent(appId, id -> UUID.randomUUID().toString().replace("-", ""));
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (appId == null || tokens.remove(appId) == null) {
            throw new ApiException("no token for " + appId);
        }
    }
}
