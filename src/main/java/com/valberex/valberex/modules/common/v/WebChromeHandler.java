/*
 * Reads and writes WebViewActivity's progressBar field directly, and holds a strong reference to
 * the activity for its own lifetime.
 */
package com.valberex.valberex.modules.common.v;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in WebViewActivity's progress bar and hides it when done.
 */
public class WebChromeHandler extends WebChromeClient {
    private WebViewActivity activity;

    public WebChromeHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // With a null bar nothing is shown, and the page still loads.
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
            // At 100 the bar hides; any lower value, such as 35 on a new link, shows it again.
            activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
