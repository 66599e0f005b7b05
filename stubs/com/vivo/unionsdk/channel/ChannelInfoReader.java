/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.channel;

import android.net.Uri;

import java.security.MessageDigest;

/**
 * Verifies channel info of the form channel=ID&sign=S, where S is the md5 (hex) of
 * "packageName&ID": 1 valid, 0 signed for another package or channel, 2 unreadable.
 */
class ChannelInfoReader {
    static void read(final String packageName, final String channelInfo, final ChannelInfoManager.VerifyCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int state;
                try {
                    Uri fields = Uri.parse("vivo://channel?" + channelInfo);
                    String channel = fields.getQueryParameter("channel");
                    String sign = fields.getQueryParameter("sign");
                    if (channel == null || sign == null) {
                        state = 2;
                    } else {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : MessageDigest.getInstance("MD5").digest((packageName + "&" + channel).getBytes("UTF-8"))) {
                            hex.append(String.format("%02x", b & 0xff));
                        }
                        state = hex.toString().equalsIgnoreCase(sign) ? 1 : 0;
                    }
                } catch (Exception e) {
                    state = 2;
                }
                callback.onVerifyResult(state, channelInfo);
            }
        }).start();
    }
}
