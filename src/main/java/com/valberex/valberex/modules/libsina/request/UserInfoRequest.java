/*
 * Builds a GET to users/show with the app key and uid and passes it to BaseWeiboRequest's
 * sendRequest. The reply JSON reaches listener, and User.parse can read its id.
 */
package com.valberex.valberex.modules.libsina.request;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Sina Weibo Open API request for a user's profile
 * https://api.weibo.com/2/users/show.json
 */
public class UserInfoRequest extends BaseWeiboRequest {

    public UserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Fetch the profile of the user with this uid
     * @param listener asynchronous request callback interface, given the user JSON
     */
    public void fetchUserInfo(long uid, RequestListener listener) {
        String url = "https://api.weibo.com/2/users/show.json";
        // accessToken went to the base class through the constructor; only uid is added here.
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        sendRequest(url, params, "GET", listener);
    }
}
