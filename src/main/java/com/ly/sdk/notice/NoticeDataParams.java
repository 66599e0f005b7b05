/*
 * Gathers the announcement request fields under fixed keys, one setter for each key; setting a key
 * again replaces its value.
 */
package com.ly.sdk.notice;

import java.util.HashMap;
import java.util.Map;

/** Which announcements to ask the LY server for: the scene ("1" before login, "2" after) and who asks. */
public class NoticeDataParams {
    /**
     * Only keys whose setter was called appear, so unset fields are left out of the request
     * entirely.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public void setSdkAccountId(String sdkAccountId) {
        params.put("sdkAccountId", sdkAccountId);
    }

    public void setRoleId(String roleId) {
        params.put("roleId", roleId);
    }

    public void setGameLanguage(String gameLanguage) {
        params.put("gameLanguage", gameLanguage);
    }

    public void setGameRegion(String gameRegion) {
        params.put("gameRegion", gameRegion);
    }

    public void setSceneId(String sceneId) {
        params.put("sceneId", sceneId);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setChannelSortId(String channelSortId) {
        params.put("channelSortId", channelSortId);
    }

    /**
     * Stored as text like the other fields; for example 2 becomes "2".
     */
    public void setFacePhotoLocation(int facePhotoLocation) {
        params.put("facePhotoLocation", String.valueOf(facePhotoLocation));
    }

    /**
     * Returns a fresh copy, so changes to the returned map do not reach this object.
     */
    public Map<String, String> toMap() {
        return new HashMap<String, String>(params);
    }
}
