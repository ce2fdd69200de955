// Stand-in for the Tencent QQ SDK's token (not served by any registry): holds what QQAuth was given.
package com.tencent.connect.auth;

public class QQToken {
    String openId;
    String accessToken;
    long expiresAtMillis;

    public String getOpenId() {
        return openId;
    }
}
