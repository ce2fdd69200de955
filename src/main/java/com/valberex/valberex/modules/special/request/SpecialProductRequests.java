/*
 * Fetches a topic's product list by POST to the product getTopicList endpoint and turns the result
 * into one ResultCallback call. Body code 200 with a list goes to onSuccess, and 200 without one
 * goes to onError with code 0 and the json_parse_fail text. Other codes go to onFailure, and
 * Volley transport errors go to onError with code 0 and the http_error text. SpecialManager's
 * ProductsCallback stores the list and shows it on success.
 */
package com.valberex.valberex.modules.special.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.special.m.SpecialProductReponse;
import com.valberex.valberex.modules.special.m.SpecialProductRequest;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SpecialProductRequests {

	/**
	 * request carries the topic id set through SpecialManager.setTopId.
	 */
	public static void loadProducts (SpecialProductRequest request, final ResultCallback callback, Object tag) {
		Response.Listener<ResponseNormal<ArrayList<SpecialProductReponse>>> listener;
		Response.ErrorListener errorListener;
		// 指定返回值的类型
		Type tp = new TypeToken<ResponseNormal<ArrayList<SpecialProductReponse>>>() {}.getType();

		// 创建Volley请求
		listener = new ResponseListener(callback);
		errorListener = new ErrorListener(callback);
		GsonRequest<ResponseNormal<ArrayList<SpecialProductReponse>>> req =
				new GsonRequest<ResponseNormal<ArrayList<SpecialProductReponse>>>(
						Request.Method.POST,
						"https://m.shop.example/Api/Product/getTopicList",
						request,
						tp,
						listener,
						errorListener);

		RequestManager.getInstance().addRequest(req, tag);

	}

	private static class ResponseListener implements Response.Listener<ResponseNormal<ArrayList<SpecialProductReponse>>> {
		private final ResultCallback callback;

		ResponseListener (ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse (ResponseNormal<ArrayList<SpecialProductReponse>> response) {
			if (200 == response.code) {
				ArrayList<SpecialProductReponse> data;
				try {
					data = response.data;
				}
				catch (Exception e) {
					data = null;
				}
				// An empty list is not null, so it still counts as success and reaches the view as
				// no products.
				if (null != data) {
					callback.onSuccess(data);
				}
				else {
					callback.onError(0, MyApplication.getInstance().getResources()
																				  .getString(R.string.json_parse_fail));
				}
			}
			else {
				// The server's own code and msg are passed through unchanged.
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
			// Transport errors lose their detail here; only code 0 and the http_error text reach
			// the callback.
			callback.onError(0, MyApplication.getInstance().getResources()
																		  .getString(R.string.http_error));
		}
	}
}
