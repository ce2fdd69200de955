/*
 * Drives the hot word load for a SearchKeysListener view. loadKeys sends an empty BaseBean through
 * HotSearchRequests, and KeysCallback either shows a toast for failures and errors or passes the
 * list to view.onResult. setView must be called before the reply arrives, because onSuccess uses
 * view without a null check.
 */
package com.valberex.valberex.modules.search.request;

import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseBean;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.search.m.SearchKeysResponse;
import com.valberex.valberex.modules.search.view.SearchKeysListener;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;

public class SearchKeysPresenter {

	public SearchKeysListener view;

	/**
	 * The class name serves both as the logger tag and as the request tag handed to
	 * RequestManager.
	 */
	private String tag = getClass().getName () ;

	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
			Logger.AuthorType.ZhiQi, tag);

	public void setView(SearchKeysListener view) {
		this.view = view;
	}



	public void loadKeys(){
		BaseBean request = new BaseBean();
		SearchKeysPresenter.KeysCallback callback = new SearchKeysPresenter.KeysCallback();

		HotSearchRequests.loadHotSearch(request, callback,tag);

	}


	class KeysCallback implements ResultCallback<ArrayList<SearchKeysResponse>> {
		@Override
		public void onFailure(int codeType, String errorMsg) {
			// A null or empty message shows no toast, so the failure then passes silently.
			if(!TextUtils.isEmpty(errorMsg)){
				ToastUtil.showToast(MyApplication.getInstance(),errorMsg);
			}
		}

		@Override
		public void onError(int codeType, String errorMsg) {
			if(!TextUtils.isEmpty(errorMsg)){
				ToastUtil.showToast(MyApplication.getInstance(),errorMsg);
			}
		}

		@Override
		public void onSuccess(ArrayList<SearchKeysResponse> result) {
			if(result != null){
				view.onResult(result);
			}
		}
	}
}
