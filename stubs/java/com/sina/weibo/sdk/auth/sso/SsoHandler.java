// Stand-in for the Sina Weibo SDK's sign-in handler (not served by any registry): there is no
// Weibo client here, so authorize reports onWeiboException and no sign-in succeeds by itself.
// Test-only hook: SsoHandler.setNextAuthResult(Bundle values) hands in the answer (uid,
// access_token, expires_in) that the next authorize() delivers to onComplete; it is used once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static Bundle nextAuthResult;

    /** Test-only: the next authorize() delivers these values to onComplete, once. */
    public static void setNextAuthResult(Bundle values) {
        nextAuthResult = values;
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = nextAuthResult;
        nextAuthResult = null;
        if (values != null) {
            listener.onComplete(values);
        } else {
            listener.onWeiboException(new WeiboException("微博客户端在此不可用"));
        }
    }
}
