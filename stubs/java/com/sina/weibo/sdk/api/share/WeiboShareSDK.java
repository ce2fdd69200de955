// Stand-in for the Sina Weibo SDK's share factory (not served by any registry): there is no Weibo
// client to register with, and a share result reaches the app only as an intent carrying the
// extras "errCode" (int) and "errMsg" (String).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi();
    }

    private static class ShareApi implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra("errCode")) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra("errCode", 0);
            response.errMsg = intent.getStringExtra("errMsg");
            handler.onResponse(response);
            return true;
        }
    }
}
