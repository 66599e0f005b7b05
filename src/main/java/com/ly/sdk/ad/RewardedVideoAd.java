package com.ly.sdk.ad;

/** A loaded reward video, ready to show. */
public class RewardedVideoAd {
}
