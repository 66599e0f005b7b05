/*
 * A singleton that takes its activity from init; each show call forwards to AdNetwork and turns
 * the network's string events into listener calls through one translator. It keeps at most one
 * banner at a time, and reward videos wrap the translator so that the reward event reaches
 * onReward.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.ly.sdk.LYSDK;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.RewardedVideoAd;

import adnetwork.AdNetwork;

/** Ads from the ad network, shown over the game activity; every event goes to the game's listener. */
public class LYAd {
    private static LYAd instance;
    /**
     * Null until init runs; every show and load method checks it and fails the listener with code
     * -1 while it is null.
     */
    private Activity activity;
    /**
     * The banner view now shown, or null; kept so that the next banner or hideBannerAd can close
     * it.
     */
    private View banner;

    public static synchronized LYAd getInstance() {
        if (instance == null) {
            instance = new LYAd();
        }
        return instance;
    }

    public void init() {
        // Reads the activity from LYSDK at call time, so a later call picks up a newer activity.
        activity = LYSDK.getInstance().getContext();
    }

    private static AdNetwork.Listener events(final IAdListener listener) {
        return new AdNetwork.Listener() {
            @Override
            public void onAdEvent(String event, String detail) {
                switch (event) {
                    case AdNetwork.LOADED: listener.onLoaded(); break;
                    case AdNetwork.SHOWN: listener.onShow(); break;
                    case AdNetwork.CLICKED: listener.onClicked(); break;
                    case AdNetwork.CLOSED: listener.onClosed(); break;
                    // Any event not matched above, including names this class does not know, is
                    // reported as a failure with code -1 and the network's detail text.
                    default: listener.onFailed(-1, detail); break;
                }
            }
        };
    }

    public void showPopupAd(IAdListener listener) {
        if (activity == null) {
            listener.onFailed(-1, "ads not initialised");
            return;
        }
        AdNetwork.show(activity, AdNetwork.POPUP, events(listener));
    }

    public void showBannerAd(int bannerId, IAdListener listener) {
        if (activity == null) {
            listener.onFailed(-1, "ads not initialised");
            return;
        }
        // Closes any current banner first, so a second banner replaces the first instead of
        // stacking on it.
        hideBannerAd();
        banner = AdNetwork.show(activity, AdNetwork.BANNER + bannerId, events(listener));
    }

    public void hideBannerAd() {
        if (banner != null) {
            AdNetwork.close(banner);
            banner = null;
        }
    }

    public void loadRewardVideoAd(String rewardName, int rewardAmount, final IRewardedAdListener listener) {
        if (activity == null) {
            listener.onFailed(-1, "ads not initialised");
            return;
        }
        AdNetwork.load(AdNetwork.REWARD, new AdNetwork.Listener() {
            @Override
            public void onAdEvent(String event, String detail) {
                listener.onLoaded(new RewardedVideoAd());
            }
        });
    }

    public void showRewardVideoAd(final String rewardName, final int rewardAmount, final IRewardVideoAdListener listener) {
        if (activity == null) {
            listener.onFailed(-1, "ads not initialised");
            return;
        }
        // Builds the ordinary translator once; the wrapper below catches only REWARDED and passes
        // every other event to it unchanged.
        final AdNetwork.Listener events = events(listener);
        AdNetwork.show(activity, AdNetwork.REWARD, new AdNetwork.Listener() {
            @Override
            public void onAdEvent(String event, String detail) {
                if (AdNetwork.REWARDED.equals(event)) {
                    // Reports the name and amount the caller passed in, not values from the ad
                    // network.
                    listener.onReward(rewardName, rewardAmount);
                } else {
                    events.onAdEvent(event, detail);
                }
            }
        });
    }
}
