/*
 * Keeps a fixed list of channels, filled once when the class loads with a single LYSDKEvent, and
 * reports each login to every channel as a success.
 */
package com.ly.sdk.eventlog;

import java.util.ArrayList;
import java.util.List;

/** Hands login events to every statistics channel. */
public class StatisticsTools {
    private static final List<StatisticsInterface> CHANNELS = new ArrayList<StatisticsInterface>();

    static {
        CHANNELS.add(new LYSDKEvent());
    }

    public static void registerByLogin(String loginType) {
        for (StatisticsInterface channel : CHANNELS) {
            channel.register(loginType, true);
        }
    }
}
