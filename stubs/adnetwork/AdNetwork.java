/*
 * Stand-in for the ad network behind LYAd (an ad service, which is not rebuilt here): one plain
 * placeholder ad per request, laid over the activity. Events come in order: loaded, shown; a popup
 * closes when tapped, a banner when hidden; a reward video, loaded first, plays to its end at
 * once: shown, rewarded, closed.
 */
package adnetwork;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdNetwork {
    public static final String POPUP = "popup";
    public static final String BANNER = "banner";
    public static final String REWARD = "reward";
    public static final String LOADED = "loaded";
    public static final String SHOWN = "shown";
    public static final String CLICKED = "clicked";
    public static final String CLOSED = "closed";
    public static final String REWARDED = "rewarded";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onAdEvent(String event, String detail);
    }

    /** Loads an ad of the kind; the listener hears "loaded". */
    public static void load(String kind, final Listener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdEvent(LOADED, "");
            }
        });
    }

    /** Shows a placeholder ad of the kind over the activity and gives its view. */
    public static View show(Activity activity, String kind, final Listener listener) {
        final TextView ad = new TextView(activity);
        ad.setText("AD " + kind);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(kind.startsWith(BANNER) ? Color.rgb(0x2e, 0x7d, 0x32) : Color.rgb(0x6a, 0x1b, 0x9a));
        ad.setId(android.R.id.closeButton);
        ad.setTag(listener);
        boolean banner = kind.startsWith(BANNER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                banner ? 150 : ViewGroup.LayoutParams.MATCH_PARENT, banner ? Gravity.BOTTOM : Gravity.CENTER);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ad, params);
        if (!REWARD.equals(kind)) {
            listener.onAdEvent(LOADED, "");
        }
        listener.onAdEvent(SHOWN, "");
        if (REWARD.equals(kind)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdEvent(REWARDED, "");
                    close(ad);
                }
            });
        } else {
            final boolean closesOnTap = !banner;
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdEvent(CLICKED, "");
                    if (closesOnTap) {
                        close(ad);
                    }
                }
            });
        }
        return ad;
    }

    /** Takes the ad away; its listener hears "closed". */
    public static void close(View ad) {
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
            ((Listener) ad.getTag()).onAdEvent(CLOSED, "");
        }
    }
}
