// Stand-in for the Tencent QQ SDK's user-info call (not served by any registry): there is no QQ
// network service here, so every fetch reports onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ用户信息服务在此不可用", "no QQ network service here"));
    }
}
