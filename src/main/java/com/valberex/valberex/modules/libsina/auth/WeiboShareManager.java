package com.valberex.valberex.modules.libsina.auth;

import com.valberex.valberex.application.MyApplication;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareManager {
    private IWeiboShareAPI shareApi = null;

    public WeiboShareManager(){
        init();
    }
    private void init(){

    }

    public IWeiboShareAPI getWeiboShareApi(){
        if (null == shareApi) {
            createShareApi();
        }
        return shareApi;
    }

    private void createShareApi(){
        // Created once and registered with the app key straight away, so callers of getWeiboShareApi
        // always get a registered instance.
        shareApi = WeiboShareSDK.createWeiboAPI(MyApplication.getInstance(), "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
    }

}
