package com.ly.sdk.protocol;

/** Handed to a channel that has its own privacy settings screen. */
public interface IPrivacySettingListener {
}
