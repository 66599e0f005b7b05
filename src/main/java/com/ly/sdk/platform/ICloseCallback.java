package com.ly.sdk.platform;

/** Handed to a channel that shows a web page of its own. */
public interface ICloseCallback {
}
