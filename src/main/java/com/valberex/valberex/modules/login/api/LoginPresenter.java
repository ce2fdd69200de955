/*
 * Each call builds a request object with a fresh p_token from UniqueIdGenerator and adds it to
 * RequestManager under the tag "LoginPresenter". GsonRequest parses the reply into ResponseNormal.
 * login has its own listener because it must store the session, while sendAuthCode and
 * resetPassword share post, which passes data on untyped. All three share errorListener, and
 * messages go out as toasts through ToastUtil with the application context. If no view was set
 * before a call, success reaches no one and only toasts appear.
 */
package com.valberex.valberex.modules.login.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.modules.common.EventTypes;
import com.valberex.valberex.modules.login.m.AuthCodeRequest;
import com.valberex.valberex.modules.login.m.LoginRequest;
import com.valberex.valberex.modules.login.m.LoginResponse;
import com.valberex.valberex.modules.login.m.ResetPasswordRequest;
import com.valberex.valberex.modules.login.v.ResultCallback;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.storage.UserInfoStore;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

/**
 * Login, auth code and password reset. Only a reply with code 200 reaches the view's onResult;
 * any other code shows the server's msg, and a network failure shows http_error.
 */
public class LoginPresenter {
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, "LoginPresenter");

    /**
     * May be null; replies then produce only toasts.
     */
    private ResultCallback<Object> view;

    /**
     * Each request keeps the view set before it, so a later setView does not redirect a reply
     * still on its way.
     */
    public void setView(ResultCallback<Object> resultView) {
        view = resultView;
    }

    /**
     * On success the session is stored (UserInfoStore and MyApplication.userId) and USER_CHANGED
     * is posted before the view hears of it.
     */
    public void login(String phone, String password) {
        LoginRequest request = new LoginRequest();
        request.phone = phone;
        request.password = password;
        request.p_token = UniqueIdGenerator.generate();

        final ResultCallback<Object> callback = view;
        // The anonymous TypeToken subclass keeps ResponseNormal<LoginResponse> at runtime, so data
        // is filled as a LoginResponse.
        Type type = new TypeToken<ResponseNormal<LoginResponse>>() {}.getType();
        Response.Listener<ResponseNormal<LoginResponse>> listener = new Response.Listener<ResponseNormal<LoginResponse>>() {
            @Override
            public void onResponse(ResponseNormal<LoginResponse> response) {
                // Checks the envelope's code against SC_OK, which is 200, and not the HTTP status.
                if (HttpStatus.SC_OK != response.code) {
                    showMessage(response.msg);
                } else if (response.data == null) {
                    showMessage(MyApplication.getInstance().getString(R.string.json_parse_fail));
                } else {
                    // The session is stored before the event is posted, so subscribers that read
                    // UserInfoStore or userId see the new user.
                    UserInfoStore.saveLoginUser(response.data);
                    // The int id is kept as decimal text; for example, 42 becomes "42".
                    MyApplication.getInstance().userId = String.valueOf(response.data.user_id);
                    logger.logObject("login >> user_id : " + response.data.user_id);
                    EventBus.getDefault().post(new EventTypes(EventTypes.USER_CHANGED));
                    if (callback != null) {
                        callback.onResult(response.data);
                    }
                }
            }
        };
        RequestManager.getInstance().addRequest(new GsonRequest<ResponseNormal<LoginResponse>>(Request.Method.POST,
                "https://m.shop.example/Api/User/login", request, type, listener, errorListener), "LoginPresenter");
    }

    public void sendAuthCode(String phone, String secret) {
        AuthCodeRequest request = new AuthCodeRequest();
        request.phone = phone;
        request.secret = secret;
        request.p_token = UniqueIdGenerator.generate();
        post("https://m.shop.example/Api/User/sendAuthCode", request);
    }

    public void resetPassword(String phone, String authCode, String newPassword, String secret) {
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.phone = phone;
        request.auth_code = authCode;
        request.password = newPassword;
        request.secret = secret;
        request.p_token = UniqueIdGenerator.generate();
        post("https://m.shop.example/Api/User/resetPassword", request);
    }

    private void post(String url, Object request) {
        final ResultCallback<Object> callback = view;
        // With Object as the data type, the parser returns whatever structure the JSON has, and it
        // is passed on unconverted.
        Type type = new TypeToken<ResponseNormal<Object>>() {}.getType();
        Response.Listener<ResponseNormal<Object>> listener = new Response.Listener<ResponseNormal<Object>>() {
            @Override
            public void onResponse(ResponseNormal<Object> response) {
                // Unlike login, a 200 reply with null data still reaches onResult.
                if (HttpStatus.SC_OK != response.code) {
                    showMessage(response.msg);
                } else if (callback != null) {
                    callback.onResult(response.data);
                }
            }
        };
        RequestManager.getInstance().addRequest(new GsonRequest<ResponseNormal<Object>>(Request.Method.POST,
                url, request, type, listener, errorListener), "LoginPresenter");
    }

    /**
     * Initialized at construction like any field, so it is ready before login or post can run,
     * even though it is declared below them.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            showMessage(MyApplication.getInstance().getResources().getString(R.string.http_error));
        }
    };

    private void showMessage(String msg) {
        // A null or empty msg shows nothing, so such a failure stays silent.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(MyApplication.getInstance(), msg);
        }
    }
}
