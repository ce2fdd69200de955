/*
 * Posts a baike review to the review endpoint with Volley and reports back through one of three
 * ResultCallback methods: onSuccess for a reply with code 200, onFailure with the server's code
 * and msg for any other code, and onError when the request itself fails.
 */
package com.valberex.valberex.modules.review.api;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.modules.review.m.AddBaikeReviewRequest;
import com.valberex.valberex.modules.review.m.AddBaikeReviewResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 百科点评 [网络请求]
 * 
 */
public class BaikeReviewApi {

	public static void submit(AddBaikeReviewRequest paramsData, final ResultCallback<AddBaikeReviewResponse> callback,
			Object tag) {

		// The TypeToken keeps the generic ResponseNormal<AddBaikeReviewResponse> type, which
		// erasure would otherwise lose, so GsonRequest can parse the reply into it.
		Type type = new TypeToken<ResponseNormal<AddBaikeReviewResponse>>() {
		}.getType();
		class ResponseHandler implements Response.Listener<ResponseNormal<AddBaikeReviewResponse>> {
			@Override
			public void onResponse(ResponseNormal<AddBaikeReviewResponse> response) {
				if (200 == response.code) {
					AddBaikeReviewResponse resultObject = null;
					try {
						resultObject = response.data;
					} catch (Exception e) {
					}
					// data may be null, for instance when the reply has no data field, and
					// onSuccess receives it as is.
					callback.onSuccess(resultObject);
				} else {
					callback.onFailure(response.code, response.msg);
				}
			}
		}
		class ErrorHandler implements Response.ErrorListener {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley error maps to code 0 and the shared http_error string.
				callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
			}
		}
		GsonRequest<ResponseNormal<AddBaikeReviewResponse>> request = new GsonRequest<ResponseNormal<AddBaikeReviewResponse>>(
				Method.POST, "https://m.shop.example/Api/Review/reviewBaike", paramsData, type, new ResponseHandler(),
				new ErrorHandler());

		RequestManager.getInstance().addRequest(request, tag);
	}

}
