package com.tormerel.jtlyanalyticsV2.plugin;

/** Handed to the log service plug-in, which fetches its access token through it. */
public interface AliyunSLSTokenProxy {
}
