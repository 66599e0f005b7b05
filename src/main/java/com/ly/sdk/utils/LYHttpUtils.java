/*
 * Sends a form-encoded POST through HttpURLConnection and returns the whole response body as a
 * UTF-8 string. It encodes the parameters, opens the connection with fixed timeouts, writes the
 * body, reads the reply to the end and disconnects in the finally block. Errors reach the caller
 * as IOException.
 */
package com.ly.sdk.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class LYHttpUtils {
    /** Posts the parameters form-encoded and gives the reply body. */
    public static String httpPost(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, and a null value is sent as empty. For
            // example a=x y and b=null become a=x+y&b=, in the map's iteration order.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 5 s and each read up to 10 s before a
            // SocketTimeoutException is thrown.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The WebView user agent is sent only once GUtils has captured one; otherwise the
            // platform default applies.
            if (!TextUtils.isEmpty(GUtils.getWebViewUA())) {
                connection.setRequestProperty("User-Agent", GUtils.getWebViewUA());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // getInputStream throws for an error status of 400 or more, so only successful replies
            // are returned as text.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
