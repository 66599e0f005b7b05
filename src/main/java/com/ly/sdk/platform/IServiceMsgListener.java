package com.ly.sdk.platform;

/** Handed to a channel that can query customer-service messages. */
public interface IServiceMsgListener {
}
