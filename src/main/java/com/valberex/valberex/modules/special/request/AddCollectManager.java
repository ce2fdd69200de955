/*
 * Sends an add-to-collection request for a topic and reflects the outcome on a SpecialStateView.
 * buildRequest checks the topic id, the logged-in user id and the session token in that order; at
 * the first problem it shows a toast and returns null, otherwise it fills a new request.
 * addCollect ignores null, so addCollect(buildRequest(id), tag) does nothing for bad input. Every
 * callback path dismisses loading on an attached view, and both success and server code 210 set
 * the collect flag to 1.
 */
package com.valberex.valberex.modules.special.request;

import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.special.m.AddCollectSpecialRequest;
import com.valberex.valberex.modules.special.m.AddCollectSpecialResponse;
import com.valberex.valberex.modules.special.view.SpecialStateView;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;

public class AddCollectManager {

	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
			Logger.AuthorType.ZhiQi, "SpecialManagerProcess");

	public SpecialStateView view;

	public AddCollectManager (SpecialStateView view) {
		this.view = view;
	}

	public void addCollect (AddCollectSpecialRequest request, String tag) {
		if (request != null) {
			AddCollectSpecialRequests.addCollect(request, new AddCollectCallback(), tag);
		}
	}

	public AddCollectSpecialRequest buildRequest (int id) {

		AddCollectSpecialRequest addRequest = null;

		if(id <= 0) {
			ToastUtil.showToast(MyApplication.getInstance(),R.string.client_data_error);
		} else {
			int userId = UserSession.getInstance().getUserId();
			if(userId <= 0) {
				ToastUtil.showToast(MyApplication.getInstance(),R.string.user_need_login);
			} else {
				String sToken = UserSession.getInstance().getToken();
				if(TextUtils.isEmpty(sToken)){
					ToastUtil.showToast(MyApplication.getInstance(),R.string.user_login_agin);
				} else {
					addRequest = new AddCollectSpecialRequest();

					addRequest.user_id = userId;
					addRequest.s_token = sToken;
					// A fresh UniqueIdGenerator value is made for each request built.
					addRequest.p_token = UniqueIdGenerator.generate();

					addRequest.top_id = id;
				}
			}
		}

		return addRequest;
	}

	private class AddCollectCallback implements ResultCallback<AddCollectSpecialResponse> {
		@Override
		public void onFailure(int codeType, String errorMsg) {
			//	收藏活动状态更新
			if (view != null) {
				view.dismissLoading();
				// 210：已收藏
				if(codeType == 210){
					view.updateCollectFlag(1);
				}
			}
			if(!TextUtils.isEmpty(errorMsg)){
				ToastUtil.showToast(MyApplication.getInstance(),errorMsg);
			}
		}

		@Override
		public void onError(int codeType, String errorMsg) {
			//	收藏活动状态更新
			if (view != null){
				view.dismissLoading();
			}
			if(!TextUtils.isEmpty(errorMsg)){
				ToastUtil.showToast(MyApplication.getInstance(),errorMsg);
			}
		}

		@Override
		public void onSuccess(AddCollectSpecialResponse result) {
			// Toasts show whether or not a view is attached; only the view updates are skipped
			// when view is null.
			if (view != null) {
				view.dismissLoading();
				view.incrementCollectCount();
				view.updateCollectFlag(1);
			}
			ToastUtil.showToast(MyApplication.getInstance(), "收藏成功");
		}
	}

}
