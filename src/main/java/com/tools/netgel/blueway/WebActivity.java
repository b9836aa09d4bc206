/*
 * Screen with a single WebView. It reads the page address from a static field, not from its
 * Intent, so url must be set before the activity starts, and every instance loads the latest
 * value.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose address was stored in url before the activity was started.
 */
public class WebActivity extends Activity {

    static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        // The client is set before loadUrl so that it also handles the first load.
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.loadUrl(url);
    }
}
