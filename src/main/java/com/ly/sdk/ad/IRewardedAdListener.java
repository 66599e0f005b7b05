package com.ly.sdk.ad;

/** Loading a reward video: onLoaded hands over the ad that was loaded. */
public interface IRewardedAdListener {
    void onClicked();

    void onClosed();

    void onFailed(int code, String msg);

    /**
     * The ad object has no members; receiving it only means a reward video was loaded.
     */
    void onLoaded(RewardedVideoAd ad);

    void onReward(String rewardName, int rewardAmount);

    void onShow();

    void onSkip();
}
