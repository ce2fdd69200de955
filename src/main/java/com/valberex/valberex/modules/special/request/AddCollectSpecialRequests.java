/*
 * Posts an add-to-collection request to the topic collect endpoint and reports the outcome to one
 * ResultCallback. Body code 200 goes to onSuccess, any other code goes to onFailure with the
 * server's code and msg, and a Volley transport error goes to onError with code 0 and the
 * http_error text.
 */
package com.valberex.valberex.modules.special.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.special.m.AddCollectSpecialRequest;
import com.valberex.valberex.modules.special.m.AddCollectSpecialResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddCollectSpecialRequests {

	/**
	 * The same callback object is shared by both listeners; each listener calls one of its methods
	 * per outcome it handles.
	 */
	public static void addCollect (AddCollectSpecialRequest request, final ResultCallback callback, Object tag) {
		Response.Listener<ResponseNormal<AddCollectSpecialResponse>> listener;
		Response.ErrorListener errorListener;
		// 指定返回值的类型
		Type tp = new TypeToken<ResponseNormal<AddCollectSpecialResponse>>() {}.getType();

		// 创建Volley请求
		listener = new ResponseListener(callback);
		errorListener = new ErrorListener(callback);
		GsonRequest<ResponseNormal<AddCollectSpecialResponse>> req =
				new GsonRequest<ResponseNormal<AddCollectSpecialResponse>>(
						Request.Method.POST,
						"https://m.shop.example/Api/Topic/collect",
						request,
						tp,
						listener,
						errorListener);

		RequestManager.getInstance().addRequest(req, tag);

	}

	private static class ResponseListener implements Response.Listener<ResponseNormal<AddCollectSpecialResponse>> {
		private final ResultCallback callback;

		ResponseListener (ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse (ResponseNormal<AddCollectSpecialResponse> response) {
			if (200 == response.code) {
				AddCollectSpecialResponse data;
				try {
					data = response.data;
				}
				catch (Exception e) {
					data = null;
				}
				// Unlike the other request classes, a 200 reply reaches onSuccess even when data
				// is null, with no json_parse_fail error; AddCollectManager's onSuccess does not
				// read the result.
				callback.onSuccess(data);
			}
			else {
				// AddCollectManager treats code 210 arriving here as already collected.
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
			// The Volley error itself is not passed on; callers see only code 0 and the generic
			// message.
			callback.onError(0, MyApplication.getInstance().getResources()
																		  .getString(R.string.http_error));
		}
	}
}
