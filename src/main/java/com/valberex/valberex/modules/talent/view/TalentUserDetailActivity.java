/*
 * Shows one talent user's profile. It reads the talent id from the launching intent, requests the
 * detail over the network, and fills the name, description, tags and a background image from the
 * response. A successful response is kept in userDetail, which later feeds sharing and is passed
 * to the product list screen that an upward fling opens. That product screen can return a close
 * result, which finishes this activity as well; every other result goes to the share SDK. The
 * progress dialog shown before the request is hidden in bindDetail on both success and failure.
 */
package com.valberex.valberex.modules.talent.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.talent.presenter.TalentUserDetailApi;
import com.valberex.valberex.modules.talent.m.TalentUserDetailRequest;
import com.valberex.valberex.modules.talent.m.TalentUserDetailResponse;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

/**
 * 达人用户详情
 */

public class TalentUserDetailActivity extends BaseNetActivity implements View.OnClickListener{

    private RelativeLayout rootView;

    private TextView userNameView;
    private TextView userDescView;
    private TextView tagsView;

    /**
     * Read from the "talent_user_id" extra. Zero or a negative value means the id is missing, and
     * this blocks both the network request and opening the product list.
     */
    private int talentUserId;

    private GestureDetector gestureDetector;

    /**
     * Set only by a successful response. While it is null, share does nothing and openProductList
     * passes a null extra.
     */
    private TalentUserDetailResponse userDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_user_detail);
        initView();
        initListener();
        initData();

        // Feeds DetailFlingListener. onTouchEvent only receives touches that no child view
        // consumed.
        gestureDetector = new GestureDetector(this, new DetailFlingListener());
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // The detector only watches the event, which still goes through default handling; the
        // default result is returned.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    };

    @Override
    protected void initView() {
        findViewById(R.id.imgV_back).setOnClickListener(this);
        findViewById(R.id.imgV_share).setOnClickListener(this);

        rootView = (RelativeLayout) findViewById(R.id.root_view);

        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userDescView = (TextView) findViewById(R.id.tv_user_des);
        tagsView = (TextView) findViewById(R.id.tv_user_tags);
    }

    @Override
    protected void initListener() {
        // The request starts here because initData is empty. A missing extra yields 0, so only an
        // error toast is shown and no dialog appears.
        talentUserId = getIntent().getIntExtra("talent_user_id", 0);

        if (talentUserId <= 0) {
            ToastUtil.showToast(this, R.string.client_data_error);
        }else {
            // This dialog is dismissed in bindDetail, which all three response callbacks reach.
            progressShow(this, "正在请求中...");
            // The request carries both the talent id and the session's current user id.
            TalentUserDetailApi.fetchDetail(
                    new TalentUserDetailRequest(talentUserId, UserSession.getInstance().getUserId()),
                    new ResponseCallback(), TalentUserDetailActivity.class.getSimpleName());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imgV_back:
                finish();
                break;
            case R.id.imgV_share:
                share();
                break;
        }
    }

    /**
     * Failure path: hides the progress dialog and leaves the views unchanged.
     */
    private void onRequestFinished(boolean succ) {
        bindDetail(succ, null);
    }

    private void bindDetail(boolean succ, TalentUserDetailResponse entity) {
        progressHide();
        if (succ && entity != null) {
            if (userNameView != null) {
                // Concatenating with an empty string turns the value into text whatever its type;
                // a null reference becomes "null".
                userNameView.setText(""+entity.user_name);
            }
            if (userDescView != null) {
                userDescView.setText(entity.talent_info);
            }

            // Each tag is followed by one space, so tags [a, b] give "a b ". With no tags, the
            // view keeps its previous text.
            if (tagsView != null && entity.tags != null && entity.tags.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                int cnt = entity.tags.size();
                for (int i = 0; i < cnt; i++) {
                    buffer.append(entity.tags.get(i));
                    buffer.append(" ");
                }
                tagsView.setText(buffer.toString());
            }

            if (!TextUtils.isEmpty(entity.talent_pic)) {
                loadBackground(entity.talent_pic);
            }

        }
    }

    private void loadBackground(String url) {
        // Appends size parameters after an "@" using the application's default height and width,
        // e.g. url "p.jpg" with 800 and 480 gives "p.jpg@800h_1e|480x-2rc".
        String requestUrl = url + "@" + MyApplication.getInstance().defaultHeight + "h_1e|" + MyApplication.getInstance().defaultWidth + "x-2rc";
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();
        // No target view is given; the bitmap arrives in ImageLoadListener.onLoadingComplete,
        // which sets it as the root background.
        ImageLoader.getInstance().loadImage(requestUrl,
                displayImageOptions, new ImageLoadListener());
    }

    private class ResponseCallback implements ResultCallback<TalentUserDetailResponse> {

        @Override
        public void onFailure(int statusCode, String message) {
            // Both failure callbacks hide progress first, then show a toast only when the message
            // is non-empty.
            onRequestFinished(false);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            onRequestFinished(false);
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtil.showToast(MyApplication.getInstance(), errorMessage);
            }
        }

        @Override
        public void onSuccess(TalentUserDetailResponse entity) {
            bindDetail(true, entity);
            // Stored for share and openProductList.
            userDetail = entity;
        }

    }


    private class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

        @Override
        public void onLoadingStarted(String s, View v) {

        }

        @Override
        public void onLoadingFailed(String s, View v, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View v, Bitmap bitmap) {
            if (rootView != null && bitmap != null) {
                // setBackground exists from API 16. Older devices use setBackgroundDrawable with a
                // drawable built without resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackground(new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap));
                }else{
                    rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View v) {

        }
    }

    private void share() {
        // Before the detail has loaded, or after a failed request, the share button does nothing.
        if (userDetail != null) {
            ShareHelper.getInstance().setShareContent(userDetail.share_title, userDetail.share_content, userDetail.share_url, userDetail.share_img);
            ShareHelper.getInstance().showShareBoard(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The product screen returns RESULT_CLOSE_DETAIL to close both screens. Every other result
        // is passed to UMShareAPI, which delivers the share callbacks.
        if (resultCode == TalentUserProductActivity.RESULT_CLOSE_DETAIL) {
            finish();
        }else{
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    class DetailFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Fires when the finger moves up more than 100 pixels, e.g. from y=600 to y=450 (a
            // distance of 150); velocity is ignored. Returning false leaves the event unconsumed.
            if ((e1.getY()-e2.getY())>100) {
                openProductList();
            }
            return false;
        }

    }

    private void openProductList() {

        // Only the id is checked. The extra carries whatever userDetail holds at the moment of the
        // fling.
        if (talentUserId <= 0) {
            ToastUtil.showToast(this, R.string.client_data_error);
        }else{
            Intent intent = new Intent(this, TalentUserProductActivity.class);
            intent.putExtra("talent_user_detail", userDetail);
            // Request code 0; the result is handled in onActivityResult.
            startActivityForResult(intent, 0);
            // The product list slides up from the bottom, while this page slides out to the top.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
    }
}
