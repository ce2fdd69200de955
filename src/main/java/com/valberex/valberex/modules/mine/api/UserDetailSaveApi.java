/*
 * Saves edited user details with a POST through the shared request queue. Only the code in the
 * body is checked, and the body's data is never handed on.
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
import com.valberex.valberex.modules.mine.m.UserDetailSaveRequest;
import com.valberex.valberex.modules.mine.m.UserDetailSaveResponse;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;

public class UserDetailSaveApi {
	public static void saveUserDetail(UserDetailSaveRequest request, final ResultCallback callback, Object tag) {
		Type type = new TypeToken<ResponseNormal<UserDetailSaveResponse>>() {}.getType();
		Response.Listener<ResponseNormal<UserDetailSaveResponse>> listener = new Response.Listener<ResponseNormal<UserDetailSaveResponse>>() {

				@Override
				public void onResponse(ResponseNormal<UserDetailSaveResponse> response) {
					if (HttpStatus.SC_OK == response.code) {
						// Success always passes null, so callers must not expect the saved record
						// back; a 200 body with no data still counts as success.
						callback.onSuccess(null);
					} else {
						callback.onFailure(response.code, response.msg);
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Transport errors become onError with code 0 and the generic HTTP error
					// string.
					callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
				}
			};
			GsonRequest<ResponseNormal<UserDetailSaveResponse>> req = new GsonRequest<ResponseNormal<UserDetailSaveResponse>>(Request.Method.POST,
					"https://m.shop.example/Api/User/save",
					request,
					type,
					listener,
					errorListener);
			RequestManager.getInstance().addRequest(req, tag);
	}
}
