/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.util.ArrayList;
import java.util.List;

/** Runs on the main thread: answers every waiting callback once and empties the queue. */
class CallbackNotifier implements Runnable {
    private final ChannelInfoManager manager;
    private final String channel;

    CallbackNotifier(ChannelInfoManager manager, String channel) {
        this.manager = manager;
        this.channel = channel;
    }

    @Override
    public void run() {
        List<ChannelInfoCallback> waiting;
        synchronized (manager.callbacks) {
            waiting = new ArrayList<ChannelInfoCallback>(manager.callbacks);
            manager.callbacks.clear();
        }
        for (ChannelInfoCallback callback : waiting) {
            callback.onReadResult(channel);
        }
    }
}
