/*
 * Form screen that collects a contact name and phone for joining an exercise and sends them
 * through JoinExerciseApi. The JoinExerciseInfo arrives in the Intent extra join_Exercise_Info.
 * submitJoin checks login, token, name, phone and exercise id in that order and stops with a toast
 * at the first failure. On success the callback hides the progress dialog, forwards the same
 * JoinExerciseInfo to JoinExerciseSuncessActivity and closes this screen. On failure or error it
 * shows the message only when one is present.
 */
package com.valberex.valberex.modules.exercise.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.api.JoinExerciseApi;
import com.valberex.valberex.modules.exercise.m.JoinExerciseInfo;
import com.valberex.valberex.modules.exercise.m.JoinExerciseRequest;
import com.valberex.valberex.modules.exercise.m.JoinExerciseResponse;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.util.PhoneUtils;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * @描述：分销参与培训页面
 */
public class JoinExerciseActivity extends BaseNetActivity implements View.OnClickListener{
   private JoinExerciseInfo joinInfo;
   /**
    * A single request object is reused across submits, and a submit that passes every check
    * overwrites all six of its fields.
    */
   private JoinExerciseRequest joinRequest = new JoinExerciseRequest();
   private EditText nameEdit;
   private EditText phoneEdit;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_join_exercise);
      initView();
      initListener();
      initData();
   }

   @Override
   protected void initView() {
      int[] clickIds = new int[]{R.id.btn_submit, R.id.imgV_title_back};
      for (int id : clickIds) {
         findViewById(id).setOnClickListener(this);
      }

      nameEdit = (EditText) findViewById(R.id.et_username);
      phoneEdit = (EditText) findViewById(R.id.et_phone);
   }

   @Override
   protected void initListener() {
      // A missing extra only shows a toast here, and submitJoin later rejects the null joinInfo.
      joinInfo = (JoinExerciseInfo) getIntent().getSerializableExtra("join_Exercise_Info");
      if (joinInfo == null) {
         ToastUtil.showToast(this, R.string.client_data_error);
      }
   }

   @Override
   protected void initData() {
   }

   @Override
   public void onClick(View v) {
      NBSEventTrace.onClickEvent(v);
      switch (v.getId()) {
         case R.id.btn_submit:
            submitJoin();
            break;
         case R.id.imgV_title_back:
            finish();
            break;
         default:
            break;
      }
   }

   private void submitJoin() {
      // A user id of 0 is treated as not logged in.
      if (UserSession.getInstance().getUserId() == 0) {
         //未获取到用户ID
         ToastUtil.showToast(this, R.string.user_need_login);
      } else {
         joinRequest.user_id = UserSession.getInstance().getUserId();

         if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            ToastUtil.showToast(this, R.string.user_info_error);
         } else {
            joinRequest.s_token = UserSession.getInstance().getToken();

            String userName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
               ToastUtil.showToast(this, "请输入真实姓名");
            } else {
               String userPhone = phoneEdit.getText().toString().trim();
               if (TextUtils.isEmpty(userPhone)) {
                  ToastUtil.showToast(this, "请输入11位手机号");
               } else if (!PhoneUtils.isValidPhone(userPhone)) {
                  ToastUtil.showToast(this, "请输入合法的手机号");
               } else if (joinInfo != null && joinInfo.exe_id != 0) {
                  joinRequest.exe_id = joinInfo.exe_id;
                  // A fresh p_token from UniqueIdGenerator is made for each send.
                  joinRequest.p_token = UniqueIdGenerator.generate();
                  joinRequest.contact = userName;
                  joinRequest.phone = userPhone;

                  // The dialog stays up until one of the three callbacks calls hideLoading.
                  progressShow(this, "正在提交中...");
                  JoinExerciseApi.join(joinRequest, new JoinExerciseCallback(), "JoinExerciseActivity");
               } else {
                  ToastUtil.showToast(this, R.string.client_data_error);
               }
            }
         }
      }
   }

   private void openSuccessPage() {
      Intent intent = new Intent(this, JoinExerciseSuncessActivity.class);
      // The same JoinExerciseInfo is forwarded, carrying the share fields and category the success
      // page reads.
      intent.putExtra("join_Exercise_Info", joinInfo);
      startActivity(intent);
      // finish() removes the form, so pressing Back on the success page does not return to it.
      finish();
   }

   private void hideLoading() {
      progressHide();
   }

   /**
    * As an inner class it reaches the activity's hideLoading and openSuccessPage directly.
    */
   private class JoinExerciseCallback implements ResultCallback<JoinExerciseResponse> {

      @Override
      public void onFailure(int errorCode, String errorMessage) {
         hideLoading();
         // Only a non-empty message is shown, and the toast uses the application context.
         if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(MyApplication.getInstance(), errorMessage);
         }
      }

      @Override
      public void onError(int responseCode, String errorMessage) {
         hideLoading();
         if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(MyApplication.getInstance(), errorMessage);
         }
      }

      @Override
      public void onSuccess(JoinExerciseResponse joinResponse) {
         hideLoading();
         openSuccessPage();
      }
   }

}
