/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The channel info and its verified state, kept across runs. */
public class ConfigManager {
    private static ConfigManager instance;
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        prefs = context.getSharedPreferences("vivo_union_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getChannelInfo() {
        return prefs.getString("channel_info", null);
    }

    public void setChannelInfo(String channelInfo) {
        prefs.edit().putString("channel_info", channelInfo).apply();
    }

    public int getChannelState() {
        return prefs.getInt("channel_state", 0);
    }

    public void setChannelState(int state) {
        prefs.edit().putInt("channel_state", state).apply();
    }
}
