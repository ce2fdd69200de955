/*
 * Fetches the hot search word list by POST and turns the outcome into one call on a
 * ResultCallback. GsonRequest parses the body into a ResponseNormal holding an ArrayList of
 * SearchKeysResponse. ResponseListener sends body code 200 with data to onSuccess, code 200
 * without data to onError with the json_parse_fail text, and any other code to onFailure with the
 * server's code and msg. ErrorListener turns a Volley transport error into onError with the
 * http_error text. Both listeners share the one callback given to loadHotSearch.
 */
package com.valberex.valberex.modules.search.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseBean;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.search.m.SearchKeysResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HotSearchRequests {

	public static void loadHotSearch (BaseBean request, final ResultCallback callback, Object tag){
		Response.Listener<ResponseNormal<ArrayList<SearchKeysResponse>>> listener;
		Response.ErrorListener errorListener;
			// 指定返回值的类型
		Type type = new TypeToken<ResponseNormal<ArrayList<SearchKeysResponse>>>() {}.getType();

			// 创建Volley请求（1 为 POST）
		listener = new ResponseListener(callback);
		errorListener = new ErrorListener(callback);
		// type must describe the same type as the listener's parameter, or Gson's parsed object will
		// not match what ResponseListener expects.
		GsonRequest<ResponseNormal<ArrayList<SearchKeysResponse>>> req = new GsonRequest<ResponseNormal<ArrayList<SearchKeysResponse>>>(
				Request.Method.POST,"https://m.shop.example/Api/Index/getHotSearchList",request, type, listener, errorListener);

		RequestManager.getInstance().addRequest(req, tag);

	}

	private static class ResponseListener implements Response.Listener<ResponseNormal<ArrayList<SearchKeysResponse>>> {
		private final ResultCallback callback;

		ResponseListener (ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse (ResponseNormal<ArrayList<SearchKeysResponse>> response) {
			// Only body code 200 counts as success; every other code is passed on, with its msg,
			// to onFailure.
			if (200 == response.code) {
				ArrayList<SearchKeysResponse> data;
				try {
					data = response.data;
				}
				catch (Exception e) {
					data = null;
				}
				if (null != data) {
					callback.onSuccess(data);
				}
				else {
					// Code 0 marks both client-side errors, the missing data here and the
					// transport error below, while onFailure gets the server's own codes.
					callback.onError(0, MyApplication.getInstance().getResources()
																				  .getString(R.string.json_parse_fail));
				}
			}
			else {
				callback.onFailure(response.code, response.msg);
			}
		}
	}

	/**
	 * Volley回调错误处理
	 */
	private static class ErrorListener implements Response.ErrorListener {
		private final ResultCallback callback;

		ErrorListener (ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onErrorResponse (VolleyError err) {
			callback.onError(0, MyApplication.getInstance().getResources()
																		  .getString(R.string.http_error));
		}
	}
}
