package com.ly.sdk;

/** The channel's pay plug-in that the settings name. */
public interface ILYPay {
    /**
     * When made by LYSDK.newPlugin, the class needs an (Activity) constructor or a no-argument
     * one.
     */
    void pay(PayParams data);
}
