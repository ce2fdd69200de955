/*
 * Fetches one user's detail record with a POST through the shared request queue. The server's body
 * code chooses success or failure, a 200 body with no data becomes a parse-failure error, and a
 * transport error becomes a generic HTTP error with code 0.
 */
package com.valberex.valberex.modules.mine.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.modules.mine.m.UserDetailRequest;
import com.valberex.valberex.modules.mine.m.UserDetailResponse;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;

public class UserDetailApi {
	public static void fetchUserDetail(UserDetailRequest request, final ResultCallback callback, Object tag) {
		// The TypeToken keeps the generic type so Gson can build ResponseNormal holding a
		// UserDetailResponse.
		Type type = new TypeToken<ResponseNormal<UserDetailResponse>>() {}.getType();
		Response.Listener<ResponseNormal<UserDetailResponse>> listener = new Response.Listener<ResponseNormal<UserDetailResponse>>() {

				@Override
				public void onResponse(ResponseNormal<UserDetailResponse> response) {
					// Any code other than 200 in the body goes to onFailure with the server's own
					// code and msg.
					if (HttpStatus.SC_OK == response.code) {
						UserDetailResponse parsedResult = null;
						try {
							parsedResult = response.data;
						} catch (Exception e) {
						}
						if (parsedResult != null) {
							callback.onSuccess(parsedResult);
						} else {
							// A 200 body with null data is reported as onError with code 0 and the
							// JSON-parse-failure text.
							callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
						}
					} else {
						callback.onFailure(response.code, response.msg);
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
				}
			};
			GsonRequest<ResponseNormal<UserDetailResponse>> req = new GsonRequest<ResponseNormal<UserDetailResponse>>(Request.Method.POST,
					"https://m.shop.example/Api/User/getSingle", request, type, listener, errorListener);
			RequestManager.getInstance().addRequest(req, tag);
	}
}
