/*
 * Lets the user sign in with a phone number and password. Every click on the back,
 * forgot-password, login and register views goes through the single onClick switch on the view id.
 * A login is sent only after two local checks pass: a valid phone number and a non-empty password.
 * LoginPresenter then reports back through loginCallback, which ends the screen with result code
 * 986.
 */
package com.valberex.valberex.modules.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.modules.login.api.LoginPresenter;
import com.valberex.valberex.modules.login.v.ResetPasswordActivity;
import com.valberex.valberex.modules.login.v.ResultCallback;
import com.valberex.valberex.util.PhoneUtils;
import com.valberex.valberex.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 登入界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**电话号码输入框**/
    private EditText phoneEditText;
    /**密码输入框**/
    private EditText passwordEditText;
    /**登入按钮**/
    private Button loginButton;
    /**忘记密码按钮**/
    private TextView forgetPasswordTextView;
    /**注册按钮**/
    private Button registerButton;
    /**
     * Holds the activity itself; it is set in onCreate, before any click can use it for toasts or
     * intents.
     */
    private Context  context;
    /**
     * Created together with the activity; its view callback is attached only right before each
     * login request.
     */
    private LoginPresenter loginPresenter = new LoginPresenter();
    /**
     * Called once LoginPresenter has stored the session; 986 tells a caller that asked for a
     * result (request 987) that the login went through.
     */
    private ResultCallback<Object> loginCallback = new ResultCallback<Object>() {
        @Override
        public void onResult(Object result) {
            setResult(986);
            finish();
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause reported in pairs to measure time spent on
        // this page.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be assigned before initView attaches click listeners, since every click handler
        // reads it.
        context=this;
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.imgV_title_back).setOnClickListener(this);

        phoneEditText=(EditText)findViewById(R.id.et_activity_login_phone);
        passwordEditText=(EditText)findViewById(R.id.et_activity_login_password);
        forgetPasswordTextView=(TextView)findViewById(R.id.login_password_forget_tv);
        loginButton=(Button)findViewById(R.id.btn_activity_login_loginbtn);
        registerButton=(Button)findViewById(R.id.btn_activity_login_regist);
        forgetPasswordTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgV_title_back://点击返回按钮
                finish();
                break;
            case R.id.login_password_forget_tv://点击忘记密码
                // Passes whatever is in the phone field, even empty or invalid text, under
                // "reset_phone" so the reset screen can start with it.
                startActivity(new Intent(context, ResetPasswordActivity.class).putExtra("reset_phone", phoneEditText.getText().toString()));
                break;
            case R.id.btn_activity_login_loginbtn://点击登入按钮
                // The phone number is checked first; if the phone is invalid and the password is
                // also empty, only the phone error shows, because break leaves the switch.
                if(!PhoneUtils.isValidPhone(phoneEditText.getText().toString())) {
                    ToastUtil.showToast(context,R.string.login_phone_error);
                    break;
                }
                if(TextUtils.isEmpty(passwordEditText.getText().toString())){
                    ToastUtil.showToast(context,R.string.login_passwork_empty);
                    break;
                }
                // The callback is attached before login so that the presenter's result reaches
                // loginCallback.
                loginPresenter.setView(loginCallback);
                // The raw field text is sent, with no trimming.
                loginPresenter.login(phoneEditText.getText().toString(), passwordEditText.getText().toString());
                break;
            case R.id.btn_activity_login_regist://点击注册按钮
                break;

        }
    }
}
