/*
 * Displays a web page under a titled bar. showProtocol packs the url and title into the intent
 * extras, and onCreate reads them back to fill in the title and load the page. The layout and view
 * ids are looked up by name through ResUtil, so the app must ship ly_protocol_webview with those
 * ids.
 */
package com.ly.sdk.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ly.sdk.rating.realname.ResUtil;

/** Shows an agreement or other SDK page: a title bar with a back button over a WebView. */
public class LYProtocolActivity extends Activity {
    public static void showProtocol(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, LYProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout name missing from the app resolves to id 0, and setContentView then fails.
        setContentView(ResUtil.getLayoutId(this, "ly_protocol_webview"));
        ((TextView) findViewById(ResUtil.getId(this, "ly_p_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(ResUtil.getId(this, "ly_p_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(ResUtil.getId(this, "ly_p_webprotocol"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
