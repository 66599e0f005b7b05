/*
 * Posts each event as one JSON object to the URL that init reads from the TA_SERVER_URL setting.
 * track builds the body on the caller's thread: the public data first, then the params, plus type,
 * event name and time. It then queues the post on a single worker thread, so events go out in the
 * order they were tracked. Until init has found a URL, every event is logged and dropped, and a
 * failed post is only logged.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends each event with the public data, as JSON, to the analytics endpoint that the settings
 * name (TA_SERVER_URL). Events before init are dropped.
 */
public class ThinkingAnalytics {
    private static final ThinkingAnalytics INSTANCE = new ThinkingAnalytics();
    /**
     * One worker thread sends the posts one at a time, in the order track queued them, off the
     * caller's thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * The field is volatile so that track, on any thread, sees the URL that init set; null means
     * not started.
     */
    private volatile String serverUrl;

    public static ThinkingAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first non-null read sticks; if the asset or key is missing, getConfigValue
        // gives null and a later init call tries again.
        if (serverUrl == null) {
            serverUrl = InitUtils.getConfigValue(context, "TA_SERVER_URL");
        }
    }

    public void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> params) {
        track(context, "track", eventName, params);
    }

    /** With isFirstEvent, an event is sent only the first time its eventID is seen on this install. */
    public void doCustomizeEvent(Context context, String eventName, boolean isFirstEvent, String eventID,
            HashMap<String, Object> params) {
        if (isFirstEvent) {
            // The ta_first_events preferences keep one boolean per eventID, so an id once marked
            // is skipped on every later call, across restarts.
            SharedPreferences prefs = context.getSharedPreferences("ta_first_events", Context.MODE_PRIVATE);
            if (prefs.getBoolean(eventID, false)) {
                return;
            }
            // apply writes in the background, but the in-memory preferences already hold the mark,
            // so a second call in the same process returns early.
            prefs.edit().putBoolean(eventID, true).apply();
        }
        // Copying params keeps the caller's map unchanged; first_check_id is added even when
        // isFirstEvent is false.
        HashMap<String, Object> all = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        all.put("first_check_id", eventID);
        track(context, isFirstEvent ? "track_first" : "track", eventName, all);
    }

    public void doPropertiesEvent(Context context, PropertiesType type, HashMap<String, Object> params) {
        // The lower-cased enum name is the type, so USER_SET_ONCE becomes user_set_once; the null
        // event name means the JSON has no event key, because org.json drops null values.
        track(context, type.name().toLowerCase(Locale.ROOT), null, params);
    }

    private void track(Context context, String type, String eventName, HashMap<String, Object> params) {
        // The field is read once so that the null check and the queued post use the same URL.
        final String url = serverUrl;
        if (url == null) {
            Logger.e("ThinkingAnalytics", "not started, dropped " + eventName);
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            // Params go in after the public data, so a param with the same key replaces it; a null
            // param value removes that key altogether, because JSONObject.put with null removes
            // the mapping.
            for (java.util.Map.Entry<String, String> entry : Point.getPublicData(context).entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }
            if (params != null) {
                for (java.util.Map.Entry<String, Object> entry : params.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            final JSONObject body = new JSONObject();
            body.put("type", type);
            body.put("event", eventName);
            // time is the device clock in milliseconds, taken when the event is queued rather than
            // when it is posted.
            body.put("time", System.currentTimeMillis());
            body.put("properties", properties);
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    // The body is complete before it is queued, so the worker only serialises and
                    // sends it.
                    post(url, body.toString());
                }
            });
        } catch (Exception e) {
            // An error while building the body, including one from getPublicData, drops only this
            // event.
            Logger.e("ThinkingAnalytics", "event " + eventName + " failed: " + e);
        }
    }

    /**
     * Runs on the sender thread. It allows 5 s to connect and 10 s to read, and it neither retries
     * nor checks the status.
     */
    private static void post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            // getResponseCode completes the exchange, and the code is only logged.
            Logger.e("ThinkingAnalytics", "sent, answer " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Logger.e("ThinkingAnalytics", "send failed: " + e);
        }
    }
}
