/*
 * Drives the password reset screen for a phone number taken from the launching Intent. One button
 * asks for an SMS code and starts a 60-second countdown, and the other sends that code with the
 * new password. A Timer thread ticks once per second and posts messages to a main-thread Handler,
 * which relabels the code button and enables or disables it. Both requests go through one
 * LoginPresenter, and setView is called with the matching callback right before each request.
 */
package com.valberex.valberex.modules.login.v;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.event.SuccessResult;
import com.valberex.valberex.modules.login.api.LoginPresenter;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText authCodeInput;
    private EditText newPasswordInput;
    private TextView authCodeButton;
    private Button resetButton;
    private TextView tipsText;
    /**
     * Seconds left, changed only on the Timer thread; each tick copies it into the message's arg1,
     * so the Handler reads the copy and not this field.
     */
    private int countdown;
    /**
     * Created in onCreate on the main thread, so its messages are handled where the button may be
     * changed; the timer task posts to it from its own thread.
     */
    private Handler handler;
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Read from the "reset_phone" extra in onCreate and formatted into the tips text by initView.
     */
    private String phone;

    private MyApplication app;
    private LoginPresenter resetModel;

    /**
     * Result of the code request is ignored, so the countdown already started runs the same
     * whether sending succeeds or not.
     */
    private ResultCallback<Object> authCodeCallback = new ResultCallback<Object>() {
        @Override
        public void onResult(Object result) {

        }
    };

    /**
     * Only this callback closes the screen: it passes a SuccessResult carrying successCode to
     * EventBus.getDefault().post, then finishes.
     */
    private ResultCallback<Object> resetCallback = new ResultCallback<Object>() {
        @Override
        public void onResult(Object response) {
            SuccessResult successResult = new SuccessResult();
            successResult.value = SuccessResult.successCode;
            EventBus.getDefault().post(successResult);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Intent intent = getIntent();
        // Must be read before initView, which formats phone into the tips string.
        phone = intent.getStringExtra("reset_phone");
        initView();
        // what 0 shows the remaining seconds on a disabled button, and what 1 restores the
        // clickable button and its label; the first tick, for example, carries arg1 59, so the
        // button reads "59秒".
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        authCodeButton.setEnabled(false);
                        authCodeButton.setText(msg.arg1 + "秒");
                        break;
                    case 1:
                        authCodeButton.setEnabled(true);
                        authCodeButton.setText("获取验证码");
                        break;
                }
                super.handleMessage(msg);
            }
        };
        app = MyApplication.getInstance();
        resetModel = new LoginPresenter();

    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("重置密码");
        findViewById(R.id.imgV_title_back).setOnClickListener(this);
        authCodeInput = (EditText) findViewById(R.id.et_activity_reset_password_authcode);
        newPasswordInput = (EditText) findViewById(R.id.et_activity_reset_new_password);
        authCodeButton = (TextView) findViewById(R.id.reset_password_authcode_tv);
        tipsText = (TextView) findViewById(R.id.reset_new_password_tips);
        resetButton = (Button) findViewById(R.id.btn_activity_reset_password_btn);
        // The tips resource is a format string whose argument is filled by phone.
        String tips = String.format(getResources().getString(R.string.reset_new_password_tips), phone);
        tipsText.setText(tips);
        authCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from posting to the handler once the screen is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Separate id checks mean each click runs only the branch for its view.
        if (v.getId() == R.id.imgV_title_back) {
            finish();
        }
        if(v.getId()==R.id.reset_password_authcode_tv){
            // An empty phone and a phone whose length is not 11 both get the same error toast;
            // only an 11-character number starts the countdown and the request.
            if(!phone.equals("")){
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.showToast(ResetPasswordActivity.this, R.string.login_phone_error);
                }else{
                    // Resetting to 60 makes a repeated click restart from the full count.
                    countdown = 60;
                    // stop a previous countdown so two timers never run at once
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    countdownTimer = new Timer();
                    // Each tick decrements a positive count and sends what 0, and at zero sends
                    // what 1 with arg1 0. Trace: tick 1 turns 60 into 59, tick 60 turns 1 into 0
                    // and shows "0秒", and tick 61 re-enables the button.
                    countdownTask = new TimerTask(){

                        @Override
                        public void run() {
                            try{
                                Message message=new Message();
                                if (countdown > 0) {
                                    countdown--;
                                    message.what = 0;
                                }else{
                                    message.what = 1;
                                }
                                message.arg1 = countdown;
                                handler.sendMessage(message);
                            }catch (Exception e){
                                Log.e("getauthcode", e.getMessage() + "");
                            }
                        }
                    };

                    // A delay of 0 makes the first tick run at once, so the button changes on the
                    // click itself, then once every 1000 ms.
                    countdownTimer.schedule(countdownTask, 0, 1000);
                    // The code request goes out only after the countdown is scheduled.
                    sendAuthCode(phone);
                }
            }else {
                ToastUtil.showToast(ResetPasswordActivity.this, R.string.login_phone_error);
            }
        }
        if(v.getId()==R.id.btn_activity_reset_password_btn){
            String authCode = authCodeInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            // The code is checked before the password, so when both are empty only the code toast
            // appears.
            if (TextUtils.isEmpty(authCode)) {
                ToastUtil.showToast(ResetPasswordActivity.this, R.string.login_authcode_empty);
            } else if (TextUtils.isEmpty(newPassword)) {
                ToastUtil.showToast(ResetPasswordActivity.this, R.string.login_passwork_empty);
            }else{
                String secret="YOUR_API_SECRET";
                resetPassword(phone, authCode,newPassword,secret);
            }
        }
    }

    /**
     * Sets resetCallback on the presenter before the request is made, so the presenter holds the
     * callback that posts the success event and finishes.
     */
    private void resetPassword(final String phone,final String authCode,final String newPassword,final String secret) {
        if (resetModel != null) {
            resetModel.setView(resetCallback);
            resetModel.resetPassword(phone,authCode,newPassword,secret);
        }
    }

    /**
     * Swaps the presenter's callback to authCodeCallback; a later reset click swaps it back to
     * resetCallback.
     */
    private void sendAuthCode(String phone) {
        if (resetModel != null) {
            resetModel.setView(authCodeCallback);
            String secret="YOUR_API_SECRET";
            resetModel.sendAuthCode(phone,secret);
        }
    }

}
