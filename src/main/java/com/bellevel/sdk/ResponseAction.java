package com.bellevel.sdk;

import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.WebView;

import com.bellevel.sdk.util.floatview.Global;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Hands results to the page: each is a call of the page function of the same name with one
 * string argument, run on the WebView's thread. Before the WebView exists nothing is sent.
 */
public class ResponseAction {
    /**
     * The argument is quoted as a JSON string, which is also a JavaScript string literal. A null
     * argument is sent as the empty string.
     */
    private static void call(final WebView webView, final String function, String argument) {
        if (webView == null) {
            return;
        }
        // loadUrl decodes '%' escapes in javascript: URLs, so '%' is written as a JS escape.
        final String script = "javascript:" + function + "("
                + JSONObject.quote(argument == null ? "" : argument).replace("%", "\\u0025") + ")";
        // post lets callers on any thread use this, because WebView calls must run on the
        // WebView's own thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    /** The login result as JSON; "" when login failed. */
    public static void loginAction(WebView webView, String json) {
        call(webView, "loginAction", json);
    }

    public static void onPayResultAction(WebView webView, String json) {
        call(webView, "onPayResultAction", json);
    }

    public static void onQueryAntiAddiction(WebView webView, String json) {
        call(webView, "onQueryAntiAddiction", json);
    }

    public static void onRealNameRegister(WebView webView, String json) {
        call(webView, "onRealNameRegister", json);
    }

    /** Calls the page function that the event names. */
    public static void onAdEvent(WebView webView, String event, String msg) {
        // event is put into the script unquoted as the function name, so it must be a plain
        // JavaScript identifier.
        call(webView, event, msg);
    }

    public static void onExitAction(WebView webView) {
        call(webView, "onExitAction", "");
    }

    public static void onPauseAction(WebView webView) {
        call(webView, "onPauseAction", "");
    }

    public static void onResumeAction(WebView webView) {
        call(webView, "onResumeAction", "");
    }

    /** The picture as a JPEG data URL; "" when there is none. */
    public static void receivePictureURI(WebView webView, Bitmap bitmap) {
        String picture = "";
        if (bitmap != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Quality 90 of 100. NO_WRAP keeps the base64 on one unbroken line for the data URL.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            picture = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        }
        call(webView, "receivePictureURI", picture);
    }

    /** Asks the page to open its red packet page. */
    public static void openredpackurl(WebView webView) {
        // The page gets the value of Global.REDPAPERURL as read at the time of this call.
        call(webView, "openredpackurl", Global.REDPAPERURL);
    }
}
