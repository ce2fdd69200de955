// Stand-in for the Tencent QQ SDK entry point (not served by any registry): there is no QQ client
// here, so login reports onError and no sign-in succeeds by itself.
// Test-only hook: Tencent.setNextLoginResult(Object response) hands in the answer (the JSON the
// QQ client would return) that the next login() delivers to onComplete; it is used once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    private static Object nextLoginResult;

    /** Test-only: the next login() delivers this response to onComplete, once. */
    public static void setNextLoginResult(Object response) {
        nextLoginResult = response;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Object response = nextLoginResult;
        nextLoginResult = null;
        if (response != null) {
            listener.onComplete(response);
            return 0;
        }
        listener.onError(new UiError(-1, "QQ客户端在此不可用", "no QQ client on this device"));
        return -1;
    }
}
