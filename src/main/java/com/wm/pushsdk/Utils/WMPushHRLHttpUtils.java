/*
 * Sends raw bytes in one POST as application/octet-stream and reads the whole reply, allowing 5 s
 * to connect and 10 s to read. The connection is disconnected on every path. Exceptions reach the
 * caller, including the IOException that getInputStream throws for an error status.
 */
package com.wm.pushsdk.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WMPushHRLHttpUtils {
    /** Posts the bytes as they are and gives the reply ("" when there is none). */
    public static String PostFileData(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
            }
            // ISO-8859-1 maps each byte to one char, so every reply byte survives in the String
            // and getBytes("ISO-8859-1") gives the same bytes back.
            return reply.toString("ISO-8859-1");
        } finally {
            connection.disconnect();
        }
    }
}
