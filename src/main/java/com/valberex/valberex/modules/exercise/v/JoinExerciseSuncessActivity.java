/*
 * Screen shown after joining, driven by the JoinExerciseInfo passed in the join_Exercise_Info
 * extra. It labels a text view with the category name followed by 学堂. Its buttons open that
 * category's class detail, show a share board filled from the info's share fields, go to
 * MainActivity, or close. onActivityResult forwards results to UMShareAPI so that the share flow
 * started here receives them.
 */
package com.valberex.valberex.modules.exercise.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.modules.exercise.m.JoinExerciseInfo;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.modules.school.view.SchoolClassDetailActivity;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.UMShareAPI;

/**
 * @描述：报名培训成功页面
 */
public class JoinExerciseSuncessActivity extends BaseActivity implements View.OnClickListener {

   private JoinExerciseInfo joinInfo;
   private TextView classNameView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_join_exercise_suncess);
      initView();
      initListener();
      initData();
   }

   @Override
   protected void initView() {
      ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_join_exercise_suncess);
      classNameView = (TextView) findViewById(R.id.tv_class);
      classNameView.setOnClickListener(this);

      int[] clickIds = new int[]{R.id.imgV_title_back, R.id.tv_share, R.id.tv_main_home};
      for (int id : clickIds) {
         findViewById(id).setOnClickListener(this);
      }
   }

   @Override
   protected void initListener() {
      // Must run before initData, which reads joinInfo, and onCreate keeps that order.
      joinInfo = (JoinExerciseInfo) getIntent().getSerializableExtra("join_Exercise_Info");
   }

   @Override
   protected void initData() {
      //先设置页面上显示的必要内容
      if (joinInfo != null && classNameView != null) {
         // A null category_name would show as the text null before the suffix.
         classNameView.setText(joinInfo.category_name + "学堂");
      }
   }

   @Override
   public void onClick(View v) {
      NBSEventTrace.onClickEvent(v);
      switch (v.getId()) {
         case R.id.tv_class:
            openClassDetail();
            break;
         case R.id.tv_share:
            shareJoinResult();
            break;
         case R.id.tv_main_home:
            goHome();
            break;
         case R.id.imgV_title_back:
            finish();
            break;
         default:
            break;
      }
   }

   private void shareJoinResult() {
      // Does nothing when joinInfo is null, so no share board appears.
      if (joinInfo != null) {
         ShareHelper.getInstance().setShareContent(joinInfo.share_title, joinInfo.share_content, joinInfo.share_url, joinInfo.share_img);
         ShareHelper.getInstance().showShareBoard(this);
      }
   }

   private void goHome() {
      Intent intent = new Intent(this, MainActivity.class);
      startActivity(intent);
      // finish() after starting MainActivity removes this page from the back stack.
      finish();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
   }

   private void openClassDetail() {
      // The category id must be positive, otherwise a data-error toast is shown and nothing opens.
      if (joinInfo != null && joinInfo.category_id > 0) {
         Intent intent = new Intent(this, SchoolClassDetailActivity.class);
         // Both the id and the name are passed, under the keys school_class_id and
         // school_class_name.
         intent.putExtra("school_class_id", joinInfo.category_id);
         intent.putExtra("school_class_name", joinInfo.category_name);
         startActivity(intent);
         finish();
      } else {
         ToastUtil.showToast(this, R.string.client_data_error);
      }
   }
}
