/*
 * Owns the app's single Volley queue, created on first use with a disk cache and an HTTP stack
 * that rewrites each URL just before it connects. Requests are added with a tag, so whoever added
 * them can cancel them together. The rewrite uses resolveUrl, which reads the base URL setting on
 * every connection, so changing that setting affects later requests without rebuilding the queue.
 */
package com.valberex.valberex.net;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.valberex.valberex.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the app's one request queue. When the "api_base_url" setting of app_setting is present,
 * every request goes to that scheme, host and port, keeping its path.
 */
public class RequestManager {

    public static final String KEY_API_BASE_URL = "api_base_url";

    private static RequestManager instance;

    private final RequestQueue requestQueue;

    private RequestManager() {
        MyApplication app = MyApplication.getInstance();
        // Responses are cached on disk in a volley folder under the app's cache directory.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack() {
                    @Override
                    protected HttpURLConnection createConnection(URL url) throws IOException {
                        // Every connection goes through resolveUrl here, so callers keep using
                        // their fixed URLs.
                        return super.createConnection(new URL(resolveUrl(url.toString())));
                    }
                }));
        // Starts the dispatcher threads; requests added before this would wait.
        requestQueue.start();
    }

    /**
     * The first call needs the MyApplication instance, because the constructor reads its cache
     * directory.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void addRequest(Request<?> request, Object tag) {
        // The tag is set before queuing so that cancelAll(tag) can find the request; a cancelled
        // request gets no listener call.
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Returns url with its scheme, host and port replaced by the configured base URL, or url as
     * given when no base URL is set.
     */
    public static String resolveUrl(String url) {
        SharedPreferences settings = MyApplication.getInstance().appSettings;
        // A missing preferences object and a missing key are handled alike: the URL stays as
        // given.
        String base = settings == null ? null : settings.getString(KEY_API_BASE_URL, null);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri baseUri = Uri.parse(base);
        return uri.buildUpon().scheme(baseUri.getScheme()).encodedAuthority(baseUri.getEncodedAuthority()).build().toString();
    }
}
