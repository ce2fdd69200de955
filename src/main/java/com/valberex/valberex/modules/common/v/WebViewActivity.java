/*
 * Shows a full-screen WebView that loads the URL passed in the launching Intent under the
 * "loadUrl" extra. onCreate finds and configures the views, reads the extra, and then either loads
 * the URL or shows a toast when it is missing or empty. The WebView is paused and resumed along
 * with the activity, next to MobclickAgent session tracking, and onDestroy detaches and destroys
 * it. The back key first steps back through the WebView's own history, while the title back image
 * finishes the activity.
 */
package com.valberex.valberex.modules.common.v;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用的加载 URL 的Activity
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
    public String tag = this.getClass().getSimpleName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, tag);

    private WebView webView;
    private String homeUrl;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // initViews must run before loadContent, because loadContent hands the webView field found
        // here to loadUrl.
        initViews();
        // If reading the extra throws, homeUrl stays null and loadContent then takes the toast
        // branch instead of loading.
        try {
            readLoadUrl();
        } catch (Exception e) {

        }
        loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeWebView();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWebView();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent before destroy(), so the layout no longer holds a
        // destroyed view; destroy() comes last because the WebView is not used after it.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        if (webView != null) {
        }
    }


    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        configureWebView();

        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        // Every id here gets this activity as its click listener, and onClick dispatches on the
        // id; only the title back image is listed.
        int[] ids = {
                R.id.imgV_title_back,
        };

        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void readLoadUrl() {
        // getStringExtra returns null when the extra is absent.
        homeUrl = getIntent().getStringExtra("loadUrl");
        logger.logObject(tag + " HOME_URL : " + homeUrl);
    }

    private void loadContent() {
        // TextUtils.isEmpty is true for both null and "", so either case shows the toast and
        // nothing is loaded.
        if (TextUtils.isEmpty(homeUrl)) {
            ToastUtil.showToast(MyApplication.getInstance(), "数据传输错误");
        } else {
            loadUrl(webView, homeUrl);
        }
    }

    private void configureWebView() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setSaveFormData(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setAppCacheEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.requestFocus();
            // Wide viewport together with overview mode zooms the page out so that its layout
            // width fits the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebViewClient(new WebClientHandler(this));
            webView.setWebChromeClient(new WebChromeHandler(this));

        }
    }

    private void resumeWebView() {
        // At API level 16 or lower, onResume is invoked through reflection, and any exception is
        // ignored, including the one a null webView causes; newer levels call it directly after a
        // null check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                WebView.class.getMethod("onResume").invoke(webView);
            } catch (Exception e) {

            }
        } else {
            if (webView != null) {
                webView.onResume();
            }
        }


    }

    private void pauseWebView() {
        // Mirrors resumeWebView: reflection at API level 16 or lower, and a direct null-checked
        // call above it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                WebView.class.getMethod("onPause").invoke(webView);
            } catch (Exception e) {

            }
        } else {
            if (webView != null) {
                webView.onPause();
            }
        }
    }

    private void closePage() {
        finish();
    }

    /**
     * Loads into the WebView passed as the argument; loadContent passes the webView field.
     */
    public void loadUrl(WebView webView, final String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;

        // While the WebView has history, back goes to the previous page and the event is consumed;
        // once canGoBack is false, the default Activity key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgV_title_back:
                closePage();
                break;
            default:
                break;
        }
    }
}
