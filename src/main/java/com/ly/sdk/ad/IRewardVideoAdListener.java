/*
 * Adds the reward grant, with its name and amount, to the ordinary ad callbacks.
 */
package com.ly.sdk.ad;

public interface IRewardVideoAdListener extends IAdListener {
    void onReward(String rewardName, int rewardAmount);
}
