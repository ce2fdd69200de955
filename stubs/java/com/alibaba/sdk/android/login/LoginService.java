// Stand-in for the Alibaba (Taobao) login service (not served by any registry): there is never a
// Taobao session here, so logging out always succeeds.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LogoutCallback;

public class LoginService {

    public void logout(Activity activity, LogoutCallback callback) {
        callback.onSuccess();
    }
}
