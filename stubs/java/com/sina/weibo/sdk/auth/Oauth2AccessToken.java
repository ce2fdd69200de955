// Stand-in for the Sina Weibo SDK's access token (not served by any registry): read from the
// sign-in answer's "uid", "access_token" and "expires_in" (seconds, as text).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresAtMillis;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid");
        accessToken.token = values.getString("access_token");
        try {
            accessToken.expiresAtMillis = System.currentTimeMillis()
                    + Long.parseLong(values.getString("expires_in")) * 1000;
        } catch (NumberFormatException e) {
            // no readable lifetime: the token counts as expired
        }
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAtMillis;
    }
}
