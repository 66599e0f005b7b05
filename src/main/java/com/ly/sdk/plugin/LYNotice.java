/*
 * Fetches announcements for a scene from the LY server on a background thread and shows them as a
 * chain of dialogs on the main thread. init and showAnnouncement each send their request off the
 * main thread and return the outcome through LYSDK.runOnMainThread, so listener callbacks arrive
 * on the main thread. showNext walks the list by index: each button press shows the next dialog,
 * and running past the end reports the dismissal. For each notice the listener hears a show, an
 * optional click and a data-track event.
 */
package com.ly.sdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.ly.sdk.protocol.LYProtocolActivity;
import com.ly.sdk.verify.LYProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Announcements from the LY server, shown one after another for a scene. */
public class LYNotice {
    private static LYNotice instance;

    public static synchronized LYNotice getInstance() {
        if (instance == null) {
            instance = new LYNotice();
        }
        return instance;
    }

    /** Reports 10 when the server has the announcement module ready for this app, else 11. */
    public void init(Context context, final IAnnouncementInitListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // LYProxy.request returns null when the server cannot be reached or its reply
                // state is not 1, so any accepted reply counts as ready, whatever its data holds.
                final boolean ready = LYProxy.request(LYProxy.getLYServerUrl() + "/notice/init",
                        new HashMap<String, String>()) != null;
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitResult(ready ? 10 : 11, ready ? "notice ready" : "notice init failed");
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the scene's announcements in turn; when the last closes, or when there are none,
     * onAnnouncementDismiss follows.
     */
    public void showAnnouncement(final NoticeDataParams params, final IAnnouncementListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request map is kept so that whatever sceneId the params supplied (null if
                // none) can be copied onto each notice. LYProxy.request also adds appID, channelID
                // and sign to this same map.
                Map<String, String> request = params.toMap();
                JSONObject reply = LYProxy.request(LYProxy.getLYServerUrl() + "/notice/list", request);
                final List<HashMap<String, Object>> notices = new ArrayList<HashMap<String, Object>>();
                // A failed request or a missing data array gives an empty list, which still goes
                // to showNext and so ends in onAnnouncementDismiss at once.
                JSONArray list = reply == null ? null : reply.optJSONArray("data");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Only these five fields are copied, each as a string. optString gives an
                    // empty string for a missing key, so an absent url is empty rather than null.
                    for (String key : new String[] {"id", "type", "title", "content", "url"}) {
                        map.put(key, item.optString(key));
                    }
                    map.put("sceneId", request.get("sceneId"));
                    notices.add(map);
                }
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showNext(notices, 0, listener);
                    }
                });
            }
        }).start();
    }

    private static AnnouncementType typeOf(HashMap<String, Object> notice) {
        // Anything other than the exact string FACE_PHOTO, including a missing type, is treated as
        // a plain notice.
        return "FACE_PHOTO".equals(notice.get("type")) ? AnnouncementType.FACE_PHOTO : AnnouncementType.NOTICE;
    }

    private void showNext(final List<HashMap<String, Object>> notices, final int index, final IAnnouncementListener listener) {
        // End of the chain. It is reached with index 0 on an empty list, or after the last
        // dialog's button, and reports code 0 with "closed" either way.
        if (index >= notices.size()) {
            listener.onAnnouncementDismiss(0, "closed");
            return;
        }
        final HashMap<String, Object> notice = notices.get(index);
        final AnnouncementType type = typeOf(notice);
        // Dialogs open on the SDK's current activity. Because they are not cancelable, back and
        // outside touches cannot close one, so only a button moves the chain on and the dismiss
        // callback cannot be skipped.
        AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext())
                .setTitle((String) notice.get("title"))
                .setMessage((String) notice.get("content"))
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showNext(notices, index + 1, listener);
                    }
                });
        // The view button is added only when the notice has a url. It reports the click before
        // moving on; this handler does not open the page itself.
        if (!TextUtils.isEmpty((String) notice.get("url"))) {
            builder.setNegativeButton("查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onAnnouncementClick(type, notice);
                    showNext(notices, index + 1, listener);
                }
            });
        }
        // Show is reported after the dialog is up. A button press calls showNext from inside
        // onClick, so the next dialog appears as this one closes.
        builder.show();
        listener.onAnnouncementShow(type, notice);
        // JSONObject.put declares a checked JSONException. A failure only skips the track event,
        // and the dialog stays up.
        try {
            JSONObject track = new JSONObject();
            track.put("eventName", "sdk_announcement_show");
            track.put("announcementId", notice.get("id"));
            track.put("sceneId", notice.get("sceneId"));
            listener.onAnnouncementDataTrack(track);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the announcement's page. */
    public void jumpWebViewPage(AnnouncementType type, HashMap<String, Object> map) {
        // Nothing happens for a null map or an empty url. The title comes from the same map and
        // may be null.
        if (map != null && !TextUtils.isEmpty((String) map.get("url"))) {
            LYProtocolActivity.showProtocol(LYSDK.getInstance().getContext(), (String) map.get("url"),
                    (String) map.get("title"));
        }
    }
}
