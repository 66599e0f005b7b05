/*
 * Gathers device, network and package values for analytics. The settings asset is parsed once and
 * cached, and the session id is fixed for the life of the process. Phone values need
 * READ_PHONE_STATE; when it is missing or the system refuses them, the result is an empty string.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/** Device and package values for the analytics data; each gives "" rather than failing. */
public class InitUtils {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private static Properties settings;

    /** A value from the app's settings asset, read once. */
    public static synchronized String getConfigValue(Context context, String key) {
        // A failed load leaves settings null, so the next call tries again; once loaded, a missing
        // key gives null.
        if (settings == null) {
            try (InputStream in = context.getAssets().open("developer_config.properties")) {
                Properties props = new Properties();
                // The asset is read as UTF-8 rather than the ISO-8859-1 that Properties.load uses
                // on a raw stream, so non-Latin values keep their characters.
                props.load(new java.io.InputStreamReader(in, "UTF-8"));
                settings = props;
            } catch (Exception e) {
                return null;
            }
        }
        return settings.getProperty(key);
    }

    private static TelephonyManager telephony(Context context) {
        // Returning null without the permission lets each caller give "" instead of calling into
        // the telephony service at all.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCurrentImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // Even with the permission, a current system can refuse the id to an app without
            // privileges; the catch turns that into "", as the shell's login check expects.
            return tm == null || tm.getDeviceId() == null ? "" : tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null || tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWebViewUA(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkTypeName(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network, or one not yet connected, gives ""; any connected type other than
            // Wi-Fi, such as Ethernet, reports MOBILE.
            if (info == null || !info.isConnected()) {
                return "";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneMod(Context context) {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        // A null id from Settings.Secure becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** One id for each run of the process. */
    public static String getSessionId(Context context) {
        return SESSION_ID;
    }

    public static String getChannelSortId(Context context) {
        // A missing asset or key gives "" here, where getConfigValue itself would give null.
        String value = getConfigValue(context, "channelSortId");
        return value == null ? "" : value;
    }

    public static String getChannelId(Context context) {
        String value = getConfigValue(context, "LY_CHANNEL");
        return value == null ? "" : value;
    }
}
