/*
 * Each event goes through the private helper send, which passes its parameters through
 * LYSDKEvent.adduserID and on to the analytics Point class. The helper uses LYSDK's application
 * when no context is given and logs any exception instead of throwing it, so an analytics failure
 * does not reach the login or logout code that called it.
 */
package com.ly.sdk.eventlog;

import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/** The SDK's own analytics events, each with the user fields of the current login. */
public class LYSDKEventV2 {
    /** True once LYSDK has started analytics. */
    public static boolean init = false;

    private static void send(Context context, String event, HashMap<String, Object> params) {
        try {
            Point.doCustomizeEvent(context == null ? LYSDK.getInstance().getApplication() : context, event,
                    LYSDKEvent.adduserID(params));
        } catch (Exception e) {
            Log.e("LYSDK", "event " + event + " failed", e);
        }
    }

    public static void sdkEventSdkActivate() {
        send(null, ActionEvent.SDK_ACTIVATE, new HashMap<String, Object>());
    }

    public static void sdkEventLoginStart() {
        send(null, ActionEvent.SDK_LOGIN_START, new HashMap<String, Object>());
    }

    public static void sdkEventLogin() {
        send(null, ActionEvent.SDK_LOGIN, new HashMap<String, Object>());
    }

    public static void sdkEventLoginFail(String code, String msg, String channel) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The code arrives as a string, so callers that hold a numeric code must convert it first.
        params.put("errorCode", code);
        params.put("errorMessage", msg);
        params.put("channel", channel);
        send(null, ActionEvent.SDK_LOGIN_FAIL, params);
    }

    public static void sdkEventLogout() {
        send(null, ActionEvent.SDK_ACCOUNT_LOGOUT, new HashMap<String, Object>());
    }

    public static void sdkFacePhotoShow(Context context, HashMap<String, Object> map) {
        send(context, ActionEvent.SDK_FACE_PHOTO_SHOW, map);
    }

    /** An event that a page (an announcement) asks for: its "eventName" and the other fields. */
    public static void sdkH5Eventname(Context context, JSONObject packParam) {
        // A missing or empty eventName stops here: nothing is sent and nothing is logged.
        if (packParam == null || packParam.optString("eventName").isEmpty()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Copies every field, eventName included, into a plain object map, since the analytics
        // call takes a HashMap.
        Iterator<String> keys = packParam.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, packParam.opt(key));
        }
        // remove both returns the event name and drops it from the parameters, so it is not sent
        // twice; for example {"eventName":"open","id":3} sends the event open with params {id=3}.
        send(context, (String) params.remove("eventName"), params);
    }
}
