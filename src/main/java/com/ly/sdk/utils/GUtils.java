package com.ly.sdk.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class GUtils {
    private static String webViewUA;

    /** Takes the WebView's user agent, which the SDK's own requests then carry. */
    public static void setWebViewUA(Context context) {
        try {
            webViewUA = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // After any failure the agent is unset, and LYHttpUtils then sends no User-Agent of
            // its own.
            webViewUA = null;
        }
    }

    public static String getWebViewUA() {
        return webViewUA;
    }
}
