/*
 * Turns a verification code into the manager's channelState and persists only success (state 1).
 * It reports any unrecognised code as a statistics event, and in every case then passes the
 * channel to the manager's waiting callbacks.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.report.StatisticsReporter;

class ChannelVerifyHandler implements ChannelInfoManager.VerifyCallback {

    ChannelVerifyHandler(ChannelInfoManager manager) {
        this.manager = manager;
    }

    final ChannelInfoManager manager;

    @Override
    public void onVerifyResult(int validState, String channel) {
        switch (validState) {
            // Mapping 0 to state 2 makes later requestChannelInfo calls verify again instead of
            // answering from cache.
            case 0: {
                manager.channelState = 2;
                break;
            }
            case 1: {
                manager.channelState = 1;
                ConfigManager.getInstance(manager.appContext).setChannelState(1);
                break;
            }
            default: {
                manager.channelState = 0;
                // The raw code is reported as a string, e.g. validState 5 is sent as "5".
                StatisticsReporter.report(manager.appContext, "9019", String.valueOf(validState));
                break;
            }
        }
        manager.notifyCallbacks(channel);
    }
}
