package com.valberex.valberex.modules.libsina.request;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Base class for Sina Weibo open API requests.
 */
public abstract class BaseWeiboRequest {
    private static final String LOG_TAG = BaseWeiboRequest.class.getName();
    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken accessToken;

    public BaseWeiboRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * Create a asynchronous request, and return the result in RequestListener.
     * @param url http request interface url string
     * @param params http request parameters
     * @param httpMethod http request method, the Value: "POST" or "GET"
     * @param listener asynchronous request callback interface
     */
    protected void sendRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // Any missing argument makes the call a no-op. It is only logged, and the listener is
        // never called.
        if (accessToken == null || TextUtils.isEmpty(url)
                || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(LOG_TAG, "Argument error!");
            return;
        }

        // Adds the token to the caller's own params object, so the passed WeiboParameters is
        // changed.
        params.put("access_token", accessToken.getToken());
        // A new runner per request. The listener is called asynchronously.
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync(url, params, httpMethod, listener);
    }
}
