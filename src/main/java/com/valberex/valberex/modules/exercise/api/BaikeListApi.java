/*
 * Posts an ExerciseBaikeListRequest and reports the parsed list of BaikeSchoolResponse through a
 * ResultCallback. A code of 200 with a list, even an empty one, goes to onSuccess. A 200 without
 * data goes to onError with the parse-failure text, and any other code goes to onFailure with the
 * server's code and message. Network errors go to onError with code 0.
 */
package com.valberex.valberex.modules.exercise.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.m.ExerciseBaikeListRequest;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BaikeListApi {
	public static void fetchBaikeList(ExerciseBaikeListRequest request, final ResultCallback callback, Object tag) {
		// The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson
		// needs to build the nested list.
		Type type = new TypeToken<ResponseNormal<ArrayList<BaikeSchoolResponse>>>() {
		}.getType();
		GsonRequest<ResponseNormal<ArrayList<BaikeSchoolResponse>>> gsonRequest;
		gsonRequest = new GsonRequest<ResponseNormal<ArrayList<BaikeSchoolResponse>>>(Request.Method.POST, "https://m.app.example/Api/Baike/getExerciseList",
				request, type, new Response.Listener<ResponseNormal<ArrayList<BaikeSchoolResponse>>>() {
					@Override
					public void onResponse(ResponseNormal<ArrayList<BaikeSchoolResponse>> response) {
						// code is the server's status inside the body; HTTP-level failures reach
						// onErrorResponse instead.
						if (200 == response.code) {
							ArrayList<BaikeSchoolResponse> list = null;
							try {
								list = response.data;
							} catch (Exception e) {
							}
							if (null != list) {
								callback.onSuccess(list);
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
						callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
					}
				});
		// 设置tag
		RequestManager.getInstance().addRequest(gsonRequest, tag);
	}
}
