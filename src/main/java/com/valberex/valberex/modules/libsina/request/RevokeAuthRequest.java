package com.valberex.valberex.modules.libsina.request;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Sina Weibo Open interface signed off OAuth 2.0 request class, used to revoke an authorization
 * https://api.weibo.com/oauth2/revokeoauth2
 *
 */
public class RevokeAuthRequest extends BaseWeiboRequest {

    public RevokeAuthRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Revoke an authorization
     * @param listener asynchronous request callback interface
     */
    public void revokeAuth(RequestListener listener) {
        String url = "https://api.weibo.com/oauth2/revokeoauth2";
        // Posts only the app key plus the access token that sendRequest adds. With no token,
        // nothing is sent.
        sendRequest(url, new WeiboParameters(appKey), "POST", listener);
    }
}
