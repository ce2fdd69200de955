/*
 * Signs a user in through the Sina Weibo SDK's SSO flow, then loads their profile and reports
 * progress to a caller's Handler. authorize clears the cached user and SSO handler and starts
 * authorization with an AuthListener. On a valid token, that listener stores it, drops the old
 * UserInfoRequest, sends 601 and calls fetchUserInfo with the uid held in the token.
 * UserInfoListener parses the reply into user and sends 604, or sends 603 when the reply cannot be
 * parsed or an exception arrives. The stored token is reused by revokeAuthorization, which posts a
 * revoke request with a callback that does nothing.
 */
package com.valberex.valberex.modules.libsina.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.libsina.m.ErrorInfo;
import com.valberex.valberex.modules.libsina.m.User;
import com.valberex.valberex.modules.libsina.request.RevokeAuthRequest;
import com.valberex.valberex.modules.libsina.request.UserInfoRequest;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

public class WeiboLoginManager {
    private String className = getClass().getName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, className);
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    /**
     * Null until the first authorization completes; it is replaced on every completion, even by a
     * token that is not valid.
     */
    private Oauth2AccessToken accessToken;
    private UserInfoRequest userInfoRequest;
    private User user;

    public WeiboLoginManager() {
        init();
    }

    private void init() {
    }

    public User getUser() {
        return user;
    }

    public AuthInfo getAuthInfo(){
        if (null == authInfo) {
            // Built once against the application context with a fixed scope list, and shared by
            // every SSO handler created later.
            authInfo = new AuthInfo(MyApplication.getInstance(), "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write");
        }
        return authInfo;
    }

    /**
     * Cached with the Activity of the last authorize, so its result callback reaches that login.
     */
    public SsoHandler getSsoHandler(Activity activity){
        if (null == ssoHandler) {
            ssoHandler = new SsoHandler(activity, getAuthInfo());
        }
        return ssoHandler;
    }

    private UserInfoRequest getUserInfoRequest(){
        // No token means no request object, so fetchUserInfo silently skips the profile load.
        if(null == accessToken){
            return null;
        }
        // Built with the current token, and again after each new authorization.
        if (null == userInfoRequest) {
            userInfoRequest = new UserInfoRequest(MyApplication.getInstance(), "YOUR_WEIBO_APP_KEY", accessToken);
        }
        return userInfoRequest;
    }

    public void authorize(final Activity activity, Handler handler){
        // Clearing user makes getUser return null until this flow loads a new profile.
        user = null;
        ssoHandler = null;
        getSsoHandler(activity).authorize(new AuthListener(handler));
    }

    private void fetchUserInfo(long uid, Handler handler) {
        UserInfoRequest userInfoRequest = getUserInfoRequest();
        // Null here when no token has been parsed, in which case no listener is made and no
        // message is sent.
        if (null != userInfoRequest) {
            UserInfoListener userInfoListener = new UserInfoListener(handler);
            logger.logObject("getSinaUserInfo");
            getUserInfoRequest().fetchUserInfo(uid, userInfoListener);
        }
    }

    /**
     * 取消授权
     */
    public void revokeAuthorization(){
        // Only a valid token is revoked; the reply is ignored and accessToken is kept.
        if(accessToken != null && accessToken.isSessionValid()){
            new RevokeAuthRequest(MyApplication.getInstance(), "YOUR_WEIBO_APP_KEY", accessToken).revokeAuth(new EmptyRequestListener());
        }
    }

    /**
     * 取消授权请求的空回调
     */
    private class EmptyRequestListener implements RequestListener{
        @Override
        public void onComplete(String s) {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    /**
     * 授权回调响应
     */
    private class AuthListener implements WeiboAuthListener {
        private Handler handler;
        public AuthListener(Handler handler){
            this.handler = handler;
        }
        @Override
        public void onComplete(Bundle bundle) {
            logger.logObject("AuthSinaListener >> onComplete");
            accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // This must come before fetchUserInfo below, or the profile request would still carry
            // the previous token.
            userInfoRequest = null;
            if (accessToken != null && accessToken.isSessionValid()) {
                // The uid comes back from the token as text and is read as a long, so "12345"
                // becomes 12345L before it is passed to the profile request.
                long uid = Long.parseLong(accessToken.getUid());

                if(null != handler){
                    handler.sendEmptyMessage(601);
                }

                fetchUserInfo(uid,handler);
            } else {
                // On an invalid token the handler gets no message; the user only sees a toast,
                // with the returned code appended when one is present.
                String code = bundle.getString("code");
                String message = MyApplication.getInstance().getResources().getString(R.string.sina_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            logger.logObject("AuthSinaListener >> onWeiboException - Auth exception : "+ e.getMessage());
            // An exception is only logged and shown as a toast; no handler message is sent.
            ToastUtil.showToast(MyApplication.getInstance(), "Auth exception : " + e.getMessage());
        }

        @Override
        public void onCancel() {
            // Cancelling shows a toast and sends nothing to the handler.
            ToastUtil.showToast(MyApplication.getInstance(), R.string.sina_toast_auth_canceled);
        }
    }



    /**
     * 微博 OpenAPI 回调接口。
     */
    private class UserInfoListener implements RequestListener {
        private Handler handler;

        public UserInfoListener(Handler handler){
            this.handler = handler;
        }

        @Override
        public void onComplete(String response) {
            logger.logObject("mGetUserInfoListener >> onComplete : "+response);
            // An empty response sends no message, so the handler hears nothing back from this
            // request.
            if (!TextUtils.isEmpty(response)) {
                LogUtil.i(className, response);
                User userInfo = User.parse(response);
                if (null != userInfo) {
                    user = userInfo;
                    if(null != handler){
                        handler.sendEmptyMessage(604);
                    }
                } else {
                    if(null != handler){
                        handler.sendEmptyMessage(603);
                    }
                    // When parsing fails, the raw response text is shown to the user as a toast.
                    ToastUtil.showToast(MyApplication.getInstance(), response);
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if(null != handler){
                handler.sendEmptyMessage(603);
            }
            LogUtil.e(className, e.getMessage());
            // The exception message is parsed into an ErrorInfo, and its text form is what the
            // toast displays.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            ToastUtil.showToast(MyApplication.getInstance(), info.toString());
        }
    }


}
