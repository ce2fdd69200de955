// Stand-in for the Tencent QQ SDK's auth holder (not served by any registry): keeps the open id
// and access token the app hands in; the session is valid while the token is set and not expired.
package com.tencent.connect.auth;

import android.content.Context;
import android.text.TextUtils;

public class QQAuth {
    private final QQToken token = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(Context context, String openId) {
        token.openId = openId;
    }

    /** expiresIn is the token's lifetime in seconds, as text. */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // an unreadable lifetime leaves the token expired
        }
        token.expiresAtMillis = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token.accessToken) && System.currentTimeMillis() < token.expiresAtMillis;
    }
}
