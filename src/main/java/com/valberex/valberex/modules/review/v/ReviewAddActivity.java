/*
 * Screen for writing a review of either a baike entry or a product. The launching intent supplies
 * keyAddReviewComeFrom, which picks the API, and keyContextId, which becomes baike_id or
 * product_id. Pressing send trims the text, rejects empty input with a toast, then shows a
 * progress dialog and submits; each callback hides the dialog, and only success closes the screen.
 */
package com.valberex.valberex.modules.review.v;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.review.api.BaikeReviewApi;
import com.valberex.valberex.modules.review.api.ProductReviewApi;
import com.valberex.valberex.modules.review.m.AddBaikeReviewRequest;
import com.valberex.valberex.modules.review.m.AddBaikeReviewResponse;
import com.valberex.valberex.modules.review.m.AddProductReviewRequest;
import com.valberex.valberex.modules.review.m.AddProductReviewResponse;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 增加点评界面
 * 
 */
public class ReviewAddActivity extends BaseNetActivity implements View.OnClickListener {

	private EditText reviewEdit;
	/**
	 * Holds AddReviewComeFromBaike or AddReviewComeFromProduct; any other value, including null
	 * when the extra is absent, makes send do nothing after the empty check.
	 */
	private String comeFrom;
	/**
	 * Defaults to 0 when the intent has no keyContextId.
	 */
	private int contextId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_add);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.title_activity_review_add);

		// Both the back arrow and the send button route to this activity's onClick.
		int[] ids = { R.id.imgV_title_back, R.id.tv_send_review };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		reviewEdit = (EditText) findViewById(R.id.edit_review);
		comeFrom = getIntent().getStringExtra("keyAddReviewComeFrom");
		contextId = getIntent().getIntExtra("keyContextId", 0);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imgV_title_back:
			finish();
			break;
		case R.id.tv_send_review:
			sendReview();
			break;
		default:

			break;
		}
	}

	private void sendReview() {
		String content = reviewEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			// Input made only of spaces trims to empty, so "  " is refused here.
			ToastUtil.showToast(MyApplication.getInstance(), "请输入点评内容");
		} else if (TextUtils.equals(comeFrom, "AddReviewComeFromBaike")) {
			// 百科点评
			submitBaikeReview();
		} else if (TextUtils.equals(comeFrom, "AddReviewComeFromProduct")) {
			// 产品点评
			submitProductReview();
		}
	}

	private void submitBaikeReview() {
		// The dialog shown here stays up until one of BaikeReviewCallback's methods calls
		// progressHide.
		progressShow(this, "添加点评中...");

		AddBaikeReviewRequest paramsData = new AddBaikeReviewRequest();
		paramsData.user_id = UserSession.getInstance().getUserId();
		paramsData.s_token = UserSession.getInstance().getToken();
		// p_token is generated fresh on every submit, so a second press sends a different value.
		paramsData.p_token = UniqueIdGenerator.generate();
		paramsData.baike_id = contextId;
		// The text is read and trimmed again rather than reusing sendReview's content; both give
		// the same string.
		paramsData.review_info = reviewEdit.getText().toString().trim();

		// Tagging with the activity name matches the tag used for product reviews.
		BaikeReviewApi.submit(paramsData, new BaikeReviewCallback(), "ReviewAddActivity");
	}

	private void submitProductReview() {
		progressShow(this, "添加点评中...");

		AddProductReviewRequest paramsData = new AddProductReviewRequest();
		paramsData.user_id = UserSession.getInstance().getUserId();
		paramsData.s_token = UserSession.getInstance().getToken();
		paramsData.p_token = UniqueIdGenerator.generate();
		paramsData.product_id = contextId;
		paramsData.review_info = reviewEdit.getText().toString().trim();

		ProductReviewApi.submit(paramsData, new ProductReviewCallback(), "ReviewAddActivity");
	}

	/**
	 * On failure or error the server or network message is toasted only when non-empty and the
	 * screen stays open for another try; success shows a fixed toast and finishes.
	 */
	private class BaikeReviewCallback implements ResultCallback<AddBaikeReviewResponse> {

		@Override
		public void onFailure(int code, String message) {
			progressHide();
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showToast(MyApplication.getInstance(), message);
			}
		}

		@Override
		public void onError(int code, String message) {
			progressHide();
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showToast(MyApplication.getInstance(), message);
			}
		}

		@Override
		public void onSuccess(AddBaikeReviewResponse response) {
			progressHide();
			ToastUtil.showToast(MyApplication.getInstance(), "点评新增成功");
			finish();
		}

	}

	/**
	 * Same handling as BaikeReviewCallback, typed for the product response.
	 */
	private class ProductReviewCallback implements ResultCallback<AddProductReviewResponse> {

		@Override
		public void onFailure(int code, String message) {
			progressHide();
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showToast(MyApplication.getInstance(), message);
			}
		}

		@Override
		public void onError(int code, String message) {
			progressHide();
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showToast(MyApplication.getInstance(), message);
			}
		}

		@Override
		public void onSuccess(AddProductReviewResponse response) {
			progressHide();
			ToastUtil.showToast(MyApplication.getInstance(), "点评新增成功");
			finish();
		}

	}
}
