/*
 * Receives an announcement's show, click and dismiss events, plus raw tracking JSON in the form
 * LYSDKEventV2.sdkH5Eventname accepts.
 */
package com.ly.sdk.notice;

import java.util.HashMap;

import org.json.JSONObject;

public interface IAnnouncementListener {
    void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> map);

    void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> map);

    void onAnnouncementDismiss(int code, String msg);

    void onAnnouncementDataTrack(JSONObject packParam);
}
