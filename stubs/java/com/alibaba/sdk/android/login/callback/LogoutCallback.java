// Stand-in for the Alibaba (Taobao) login SDK's logout callback (not served by any registry).
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
