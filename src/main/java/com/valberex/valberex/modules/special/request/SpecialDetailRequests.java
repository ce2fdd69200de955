/*
 * Fetches one topic's detail by POST to the topic getSingle endpoint and maps the result onto a
 * ResultCallback. ResponseListener sends code 200 with data to onSuccess, code 200 with null data
 * to onError with code 0 and the json_parse_fail text, and other codes to onFailure. ErrorListener
 * reports transport errors as onError with code 0 and the http_error text. SpecialManager's
 * DetailCallback receives these calls.
 */
package com.valberex.valberex.modules.special.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.special.m.SpecialDetailReponse;
import com.valberex.valberex.modules.special.m.SpecialDetailRequest;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SpecialDetailRequests {

	public static void loadDetail (SpecialDetailRequest request, final ResultCallback callback, Object tag) {
		Response.Listener<ResponseNormal<SpecialDetailReponse>> listener;
		Response.ErrorListener errorListener;
		// 指定返回值的类型
		Type tp = new TypeToken<ResponseNormal<SpecialDetailReponse>>() {}.getType();

		// 创建Volley请求
		listener = new ResponseListener(callback);
		errorListener = new ErrorListener(callback);
		GsonRequest<ResponseNormal<SpecialDetailReponse>> req =
				new GsonRequest<ResponseNormal<SpecialDetailReponse>>(
						Request.Method.POST,
						"https://m.shop.example/Api/Topic/getSingle",
						request,
						tp,
						listener,
						errorListener);

		// SpecialManager forwards its own caller's tag here unchanged.
		RequestManager.getInstance().addRequest(req, tag);

	}

	private static class ResponseListener implements Response.Listener<ResponseNormal<SpecialDetailReponse>> {
		private final ResultCallback callback;

		ResponseListener (ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse (ResponseNormal<SpecialDetailReponse> response) {
			if (200 == response.code) {
				SpecialDetailReponse data;
				try {
					data = response.data;
				}
				catch (Exception e) {
					data = null;
				}
				// Because null data never reaches onSuccess, SpecialManager's null check on the
				// result never trips for this request.
				if (null != data) {
					callback.onSuccess(data);
				}
				else {
					callback.onError(0, MyApplication.getInstance().getResources()
																				  .getString(R.string.json_parse_fail));
				}
			}
			else {
				// SpecialManager ignores this code and message and only marks the detail load as
				// finished.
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
			// Every kind of transport failure, timeout or otherwise, yields the same code 0
			// message.
			callback.onError(0, MyApplication.getInstance().getResources()
																		  .getString(R.string.http_error));
		}
	}
}
