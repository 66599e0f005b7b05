/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Reads the channel info that the app ships (asset vivo_channel_info) off the main thread; null when there is none. */
class ChannelInfoLoader {
    static void load(final Context context, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = null;
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(context.getAssets().open("vivo_channel_info"), "UTF-8"))) {
                    channel = reader.readLine();
                } catch (Exception e) {
                    channel = null;
                }
                callback.onReadResult(channel == null ? null : channel.trim());
            }
        }).start();
    }
}
