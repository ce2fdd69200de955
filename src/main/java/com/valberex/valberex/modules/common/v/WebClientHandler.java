/*
 * Every navigation goes through activity.loadUrl instead of WebView's own handling.
 */
package com.valberex.valberex.modules.common.v;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside WebViewActivity, so back walks the page history.
 */
public class WebClientHandler extends WebViewClient {
    private WebViewActivity activity;

    public WebClientHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.loadUrl(view, url);
        // Returning true tells WebView the URL is handled here, so it does not load it a second
        // time.
        return true;
    }
}
