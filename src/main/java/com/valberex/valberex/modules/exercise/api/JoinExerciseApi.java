/*
 * Posts a JoinExerciseRequest and reports only whether the server accepted it. Code 200 calls
 * onSuccess with null, whatever the body holds. Other codes pass the server's code and message to
 * onFailure, and network errors go to onError with code 0 and the http_error text.
 */
package com.valberex.valberex.modules.exercise.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.m.JoinExerciseRequest;
import com.valberex.valberex.modules.exercise.m.JoinExerciseResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JoinExerciseApi {
	
	public static void join(JoinExerciseRequest request, final ResultCallback callback, Object tag) {
		// The full generic type is still given so Gson can parse the envelope's code and msg.
		Type type = new TypeToken<ResponseNormal<JoinExerciseResponse>>() {
		}.getType();
		GsonRequest<ResponseNormal<JoinExerciseResponse>> gsonRequest;
		gsonRequest = new GsonRequest<ResponseNormal<JoinExerciseResponse>>(Request.Method.POST, "https://m.app.example/Api/Exercise/book",
				request, type, new Response.Listener<ResponseNormal<JoinExerciseResponse>>() {
					@Override
					public void onResponse(ResponseNormal<JoinExerciseResponse> response) {
						if (200 == response.code) {
							// The parsed JoinExerciseResponse is never read, so callers get no
							// data from this call.
							callback.onSuccess(null);
						} else {
							callback.onFailure(response.code, response.msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
					}
				});
		// 设置tag
		RequestManager.getInstance().addRequest(gsonRequest, tag);
	}
}
