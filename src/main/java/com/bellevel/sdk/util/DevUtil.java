/*
 * Gathers device and environment facts as strings: network class, time-zone offset, screen size,
 * Wi-Fi IP, carrier name and device identifiers. Identifiers are cached unencrypted in the
 * YEYOU_SDK_FILE preferences. Each getter returns a non-empty cached value, or else looks the
 * value up and stores it. saveContentToXML ignores empty values, so a failed lookup is retried on
 * the next call. Phone-state identifiers are read only when READ_PHONE_STATE is granted, and
 * otherwise come back as "".
 */
package com.bellevel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ly.sdk.protocol.LYProtocolDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.TimeZone;

public class DevUtil {
    /**
     * A missing or unconnected active network, or a type other than Wi-Fi and mobile, gives "";
     * Wi-Fi gives "WIFI"; listed mobile subtypes map to "2G", "3G" or "4G". Any other subtype
     * returns its subtype name, except TD-SCDMA, WCDMA and CDMA2000, matched case-insensitively,
     * which count as "3G".
     */
    public static String GetNetworkType(Context ct) {
        String networkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) ct
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo == null) || (!networkInfo.isConnected())) {
            return networkType;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "WIFI";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: {
                    networkType = "2G";
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    networkType = "3G";
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_LTE: {
                    networkType = "4G";
                    break;
                }

                default: {
                    if (((networkInfo.getSubtypeName().equalsIgnoreCase("TD-SCDMA")) ||
                            (networkInfo.getSubtypeName().equalsIgnoreCase("WCDMA"))) ||
                            (networkInfo.getSubtypeName().equalsIgnoreCase("CDMA2000"))) {
                        networkType = "3G";
                    } else {
                        networkType = networkInfo.getSubtypeName();
                    }

                    break;
                }
            }

        } else {
            return networkType;
        }
        return networkType;
    }


    /**
     * Left-pads with zeros up to width but never truncates: 5 at width 2 gives "05", and 123 gives
     * "123".
     */
    private static void appendNumber(StringBuilder builder, int width, int number) {
        String digits = Integer.toString(number);
        int index = 0;
        while (index < width - digits.length()) {
            builder.append('0');
            ++index;
        }

        builder.append(digits);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Milliseconds become whole minutes, truncated toward zero, followed by sign, two-digit hours
     * and two-digit minutes. Example: 19800000 gives 330 minutes, which is 5 h 30 min, so
     * "GMT+05:30"; -18000000 gives "GMT-05:00"; zero gives "GMT+00:00".
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / (60000);
        // Nine characters exactly fit "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }

        if (offsetMinutes >= 0) {
            builder.append('+');
        } else {
            offsetMinutes = -offsetMinutes;
            builder.append('-');
        }

        DevUtil.appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }

        DevUtil.appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }


    /**
     * With no cached value, and before getIsProtocol returns true, the result is whatever the
     * cache held, which is null when the key is missing. Once read, the ANDROID_ID is cached, so
     * later calls skip Settings.
     */
    public static String getAndroidId(Context context) {
        String androidId = getContentFromXML(context, "paramsAndroidid");

        // 协议已同意且尚无缓存时才读取 Android ID
        if (LYProtocolDialog.getIsProtocol(context) && (androidId == null || androidId.length() == 0)) {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            saveContentToXML(context, "paramsAndroidid", androidId);
        }
        return androidId;
    }

    public static String getContentFromXML(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }


    /**
     * 获取当前时区
     */
    public static String getCurrentTimeZone() {
        // The raw offset leaves out daylight saving, so during summer time the string shows the
        // standard offset.
        int rawOffset = TimeZone.getDefault().getRawOffset();
        return DevUtil.createGmtOffsetString(true, true, rawOffset);
    }


    /**
     * 获取设备的像素<br>
     * eg:标清 –320×240,800*480.高清-1280×720
     */
    public static String getDisplay(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * A cached IMEI is returned directly. Otherwise getCurrentImei runs, and an empty or null
     * result is returned but not cached, so it is looked up again next time.
     */
    public static String getImei(Context ctx) {
        String imei;
        String saved = DevUtil.getContentFromXML(ctx, "paramsImei");

        if (saved != null && saved.length() != 0) {
            imei = saved;
        } else {
            saved = DevUtil.getCurrentImei(ctx);
            DevUtil.saveContentToXML(ctx, "paramsImei", saved);
            imei = saved;
        }

        return imei;
    }

    /**
     * Returns an 8-digit random number from getNum, created once and then cached, so it stays the
     * same until the preferences file is cleared.
     */
    public static String getImeiAndroidId(Context ctx) {
        String imeiAndroidId = DevUtil.getContentFromXML(ctx, "paramsImeiAndroidid");

        if (imeiAndroidId == null || imeiAndroidId.length() == 0) {
            imeiAndroidId = String.valueOf(DevUtil.getNum(8));
            DevUtil.saveContentToXML(ctx, "paramsImeiAndroidid", imeiAndroidId);
        }
        return imeiAndroidId;
    }

    public static String getIp(Context context) {
        WifiManager wifiManager = ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE));
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        return DevUtil.intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    private static String intToIp(int address) {
        return (address & 255) + "." + (address >> 8 & 255) + "." +
                (address >> 16 & 255) + "." + (address >> 24 & 255);
    }

    /**
     * 获取长度为length的随机数字，首位不为0
     */
    public static long getNum(int length) {
        // For a length above 1 the first digit comes from 1–9, so length 8 gives 10000000 to
        // 99999999; length 1 may give 0. Length must be 1 to 18: zero leaves an empty string, and
        // longer values can overflow long, and both make parseLong throw.
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (index < length) {
            if ((index == 0) && (length > 1)) {
                builder.append(new Random().nextInt(9) + 1);
            } else {
                builder.append(new Random().nextInt(10));
            }

            ++index;
        }

        return Long.parseLong(builder.toString());
    }

    /**
     * 获取运营商名称
     */
    public static String getProvidersName(Activity context) {
        // IMSI prefixes 46000 or 46002, 46001 and 46003 map to three carrier names, which are
        // returned URL-encoded as UTF-8 for use in a URL. A missing IMSI or any other prefix gives
        // "unknown", which encoding leaves unchanged.
        String proversName = "unknown";
        try {
            String imsi = DevUtil.getCurrentImsi(context);
            if (imsi == null || imsi.equals("")) {
                return "unknown";
            } else {
                if ((imsi.startsWith("46000")) || (imsi.startsWith("46002"))) {
                    proversName = "中国移动";
                } else if (imsi.startsWith("46001")) {
                    proversName = "中国联通";
                } else if (imsi.startsWith("46003")) {
                    proversName = "中国电信";
                }
            }
            proversName = URLEncoder.encode("" + proversName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return proversName;
    }

    /**
     * Gives "" when READ_PHONE_STATE is missing or the system throws SecurityException.
     * getSubscriberId itself may return null, for example without a SIM, and getProvidersName
     * treats that as unknown.
     */
    public static String getCurrentImsi(Context context) {
        String imsi = "";
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tel = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imsi = tel.getSubscriberId();
            } catch (SecurityException e) {
                //新系统上普通应用没有读取IMSI的权限
                imsi = "";
            }
        }
        return imsi;
    }

    /**
     * Follows the same rules as getCurrentImsi; a null from getDeviceId passes through to getImei,
     * which does not cache it.
     */
    public static String getCurrentImei(Context context) {
        String imei = "";
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tel = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = tel.getDeviceId();
            } catch (SecurityException e) {
                //新系统上普通应用没有读取IMEI的权限
                imei = "";
            }
        }
        return imei;
    }

    /**
     * Null or empty values return early, so a failed lookup never replaces a cached id; commit
     * writes synchronously.
     */
    public static void saveContentToXML(Context context, String key, String value) {
        if(value == null || value.length() == 0) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }
}
