/*
 * Posts an ExerciseDetailRequest and hands the parsed ExerciseDetailResponse to a ResultCallback.
 * Success needs both code 200 and a non-null data object. A 200 without data is reported through
 * onError with the parse-failure message, so onSuccess never gets null. Other codes pass the
 * server's code and message to onFailure, and network errors reach onError with code 0.
 */
package com.valberex.valberex.modules.exercise.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.m.ExerciseDetailRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseDetailResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExerciseDetailApi {
	public static void fetchDetail(ExerciseDetailRequest request, final ResultCallback callback, Object tag) {
		// Built per call; the anonymous subclass keeps the generic type available to Gson at
		// runtime.
		Type type = new TypeToken<ResponseNormal<ExerciseDetailResponse>>() {
		}.getType();
		GsonRequest<ResponseNormal<ExerciseDetailResponse>> gsonRequest;
		gsonRequest = new GsonRequest<ResponseNormal<ExerciseDetailResponse>>(Request.Method.POST, "https://m.app.example/Api/Exercise/getSingle",
				request, type, new Response.Listener<ResponseNormal<ExerciseDetailResponse>>() {
					@Override
					public void onResponse(ResponseNormal<ExerciseDetailResponse> response) {
						if (200 == response.code) {
							ExerciseDetailResponse info = null;
							try {
								info = response.data;
							} catch (Exception e) {
							}
							if (null != info) {
								callback.onSuccess(info);
							} else {
								callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
							}
						} else {
							callback.onFailure(response.code, response.msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The VolleyError's details are dropped; callers only see code 0 and the
						// generic http_error text.
						callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
					}
				});
		RequestManager.getInstance().addRequest(gsonRequest, tag);
	}
}
