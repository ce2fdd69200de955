// Stand-in for the Sina Weibo SDK's app registration (not served by any registry): there is no
// Weibo service here to register the app key, redirect URL and scope with.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
