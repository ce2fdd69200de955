/*
 * Runs a two-stage QQ sign-in through the Tencent SDK and reports progress to a caller's Handler
 * as empty messages. login starts the SDK flow with the login listener. When that flow completes,
 * the listener parses the returned JSON into authInfo, copies the open id and token into the
 * shared QQAuth, sends 501 and calls fetchUserInfo. fetchUserInfo asks the SDK for the profile
 * under that token, stores the parsed result and sends 504, or sends 503 on an error or a null
 * result. The Tencent and QQAuth instances are built lazily and kept until clear drops them along
 * with every cached result.
 */
package com.valberex.valberex.modules.libqq.auth;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.libqq.m.QQAuthInfo;
import com.valberex.valberex.modules.libqq.m.QQUserInfo;
import com.valberex.valberex.util.GsonUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQLoginManager {
    private String className = getClass().getName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, className);
    private IUiListener loginListener;
    private Tencent tencent;
    private QQAuth qqAuth;
    /**
     * Set only by the login listener's onComplete; while it is null, fetchUserInfo does nothing at
     * all.
     */
    private QQAuthInfo authInfo;
    private UserInfo userInfoClient;
    /**
     * Filled by the profile callback in fetchUserInfo; null before that and after clear.
     */
    private QQUserInfo userInfo;

    public QQLoginManager() {
        // Builds both SDK objects up front, so the QQAuth whose token fetchUserInfo needs already
        // exists.
        init();
    }

    private void init() {
        getQQAuth();
        getTencent();
    }

    public Tencent getTencent() {
        if (null == tencent) {
            // Bound to the application context rather than an Activity, so the instance outlives
            // any one screen.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getInstance());
        }
        return tencent;
    }

    private QQAuth getQQAuth() {
        if (null == qqAuth) {
            qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", MyApplication.getInstance());
        }
        return qqAuth;
    }


    /**
     * 第一段登录：获取登录回调
     */
    public IUiListener getLoginListener(Activity activity, Handler handler) {
        // Cached until the next login, which builds it for its own Activity and Handler.
        // clear() does not reset it.
        if (null == loginListener) {
            loginListener = new DefaultIUiListener(activity,handler);
        }
        return loginListener;
    }
    public void login(Activity activity, Handler handler){
        // Requests the "all" scope. The result arrives at the login listener built here.
        loginListener = null;
        // Called each time after the listener field is cleared, so the callback holds this call's
        // Activity and Handler.
        getTencent().login(activity, SCOPE_ALL, getLoginListener(activity,handler));
    }
    public static String SCOPE_GET_SIMPLE_USERINFO = "get_simple_userinfo";
    public static String SCOPE_ADD_TOPIC = "add_topic";
    public static String SCOPE_ALL = "all";
    public static int STATUS_FIRST = 0;
    public static int STATUS_SECOND = 1;

    /**
     * 第二段 获取QQUserInfo
     */
    public void fetchUserInfo(Activity activity, final Handler handler) {
        if (null != authInfo) {
            logger.logObject("getUserInfo >> begin - authInfoQQ:"+authInfo.toString());
            if (hasValidSession()) {
                // Without an Activity or a token, the fetch is skipped and no message reaches the
                // handler.
                if (null != activity && null != getQQAuth().getQQToken()) {
                    // A new profile client is made on every fetch, so it always carries the token
                    // the login step just stored.
                    userInfoClient = new UserInfo(activity, getQQAuth().getQQToken());
                    logger.logObject("getUserInfo >>"  + " start");
                    userInfoClient.getUserInfo(new IUiListener() {
                        @Override
                        public void onError(UiError uiError) {
                            logger.logObject("getUserInfo >> onError >> code:" + uiError.errorCode
                                    + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                            if (null != handler) {
                                handler.sendEmptyMessage(503);
                            }
                        }
                        @Override
                        public void onComplete(Object o) {
                            logger.logObject("getUserInfo >> onComplete");
                            if(null != o) {
                                // The SDK result object is turned back into JSON text with
                                // toString and mapped onto QQUserInfo by its field names.
                                userInfo = GsonUtils.fromJson(o.toString(), QQUserInfo.class);
                                logger.logObject("getUserInfo >> onComplete - userInfoQQ : " + userInfo.toString());
                                if (null != handler) {
                                    handler.sendEmptyMessage(504);
                                }
                            } else {
                                if (null != handler) {
                                    handler.sendEmptyMessage(503);
                                }
                            }
                        }
                        @Override
                        public void onCancel() {
                            // A cancelled profile request sends no message, so the handler waits
                            // for nothing further.
                            logger.logObject("getUserInfo >> onCancel");
                        }
                    });
                }
            } else {
                logger.logObject("getUserInfo >> reAuth");
                // reAuth only rebuilds SDK objects that are null; no message is sent and the
                // profile fetch is not repeated.
                reAuth();
            }
        }
    }

    private boolean hasValidSession() {
        // False after clear, because qqAuth is then null, and also false when the SDK session has
        // lapsed or the token has no open id.
        return null != qqAuth && qqAuth.isSessionValid() && qqAuth.getQQToken().getOpenId() != null;
    }

    public void reAuth() {
        init();
    }

    public QQAuthInfo getAuthInfo() {
        return authInfo;
    }


    public QQUserInfo getUserInfo() {
        return userInfo;
    }







    /**
     * After this, the next getTencent or getQQAuth call builds fresh instances, and fetchUserInfo
     * stays idle until a login completes again.
     */
    public void clear() {
        userInfoClient = null;
        userInfo = null;
        authInfo = null;
        qqAuth = null;
        tencent = null;
    }


    /**
     * 登录回调
     */
    private class DefaultIUiListener implements IUiListener {
        private Activity activity;
        private Handler handler;

        /**
         * Keeps the Activity that setOpenId and the profile fetch need, and the Handler that gets
         * the progress messages.
         */
        public DefaultIUiListener(Activity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }


        @Override
        public void onComplete(Object o) {
            // With a null handler the whole result is dropped, so authInfo is never set and no
            // fetch follows.
            if (null != o && null != handler) {
                String jsonStr = o.toString();
                if (!TextUtils.isEmpty(jsonStr)) {
                    QQAuthInfo authInfoQQ = null;
                    // A parse exception is only printed; authInfoQQ then stays null and the branch
                    // below sends 502.
                    try {
                        authInfoQQ = GsonUtils.fromJson(jsonStr, QQAuthInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != authInfoQQ) {
                        authInfo = authInfoQQ;
                        // The open id and token must reach QQAuth before fetchUserInfo runs, since
                        // hasValidSession and the profile client both read them from there.
                        getQQAuth().setOpenId(activity,authInfo.openid);
                        getQQAuth().setAccessToken(authInfo.access_token, authInfo.expires_in);
                        logger.logObject("authLoginToQQ >> mLoginListener >> onComplet - authInfoQQ : " + authInfo.toString());
                        handler.sendEmptyMessage(501);

                        // The second stage is chained here, so one login call leads to 501 and
                        // then to 504 or 503.
                        fetchUserInfo(activity,handler);
                    } else {
                        handler.sendEmptyMessage(502);
                    }
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            logger.logObject("authLoginToQQ >> mLoginListener >> onError >> code:" + uiError.errorCode
                    + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);

            // A toast appears only when the error carries a non-empty message; the handler gets no
            // message on error.
            if(null != uiError && !TextUtils.isEmpty(uiError.errorMessage)) {
                ToastUtil.showToast(MyApplication.getInstance(), uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling sends no handler message, so callers see no result for a cancelled login.
            logger.logObject("authLoginToQQ >> mLoginListener >> onCancel");
        }
    }

}
