/*
 * Posts an AddCollectExerciseRequest and reports the result through a ResultCallback. Unlike the
 * list calls, code 200 always goes to onSuccess even when the body has no data, so the callback
 * must accept null. Other codes go to onFailure, and network errors go to onError with code 0.
 */
package com.valberex.valberex.modules.exercise.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.m.AddCollectExerciseRequest;
import com.valberex.valberex.modules.exercise.m.AddCollectExerciseResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CollectExerciseApi {
	public static void collect(AddCollectExerciseRequest request, final ResultCallback callback, Object tag) {
		// The full generic type is captured so Gson can parse the envelope and its data.
		Type type = new TypeToken<ResponseNormal<AddCollectExerciseResponse>>() {
		}.getType();
		GsonRequest<ResponseNormal<AddCollectExerciseResponse>> gsonRequest;
		gsonRequest = new GsonRequest<ResponseNormal<AddCollectExerciseResponse>>(Request.Method.POST, "https://m.app.example/Api/Exercise/collect",
				request, type, new Response.Listener<ResponseNormal<AddCollectExerciseResponse>>() {
					@Override
					public void onResponse(ResponseNormal<AddCollectExerciseResponse> response) {
						if (200 == response.code) {
							AddCollectExerciseResponse exercise = null;
							try {
								exercise = response.data;
							} catch (Exception e) {
							}
							// exercise is null when the body has no data; ExercisePresenter's
							// CollectCallback does not read the value.
							callback.onSuccess(exercise);
						} else {
							// ExercisePresenter treats code 210 here like a success for the
							// collect status.
							callback.onFailure(response.code, response.msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
					}
				});
		RequestManager.getInstance().addRequest(gsonRequest, tag);
	}
}
