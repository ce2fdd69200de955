/*
 * Sends the wish-list query as a POST through the shared request queue and reports the outcome
 * through one of three callback paths. The code inside the parsed body, not the transport status,
 * decides between success and failure. A transport error never reaches the body checks.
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
import com.valberex.valberex.modules.mine.m.MineWishRequest;
import com.valberex.valberex.modules.mine.m.MineWishResponse;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MineWishApi {
	public static void fetchWishList(MineWishRequest request, final ResultCallback callback, Object tag) {
		// The TypeToken keeps the generic element type so Gson can build ResponseNormal holding an
		// ArrayList of MineWishResponse.
		Type type = new TypeToken<ResponseNormal<ArrayList<MineWishResponse>>>() {}.getType();
		Response.Listener<ResponseNormal<ArrayList<MineWishResponse>>> listener = new Response.Listener<ResponseNormal<ArrayList<MineWishResponse>>>() {

				@Override
				public void onResponse(ResponseNormal<ArrayList<MineWishResponse>> response) {
					// The code field of the parsed body is compared with 200. Any other value goes
					// to onFailure with the server's own code and msg.
					if (HttpStatus.SC_OK == response.code) {
						ArrayList<MineWishResponse> parsedResult = null;
						try {
							parsedResult = response.data;
						} catch (Exception e) {
						}
						if (parsedResult != null) {
							callback.onSuccess(parsedResult);
						} else {
							// A 200 body with missing data is reported as onError with code 0 and
							// the JSON-parse-failure text. An empty list is not null and still
							// goes to onSuccess.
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
					// Every Volley error collapses to code 0 and a generic HTTP error string; the
					// VolleyError details are not passed on.
					callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
				}
			};
			GsonRequest<ResponseNormal<ArrayList<MineWishResponse>>> req = new GsonRequest<ResponseNormal<ArrayList<MineWishResponse>>>(Request.Method.POST,
					"https://m.shop.example/Api/Product/getCollectListByUser", request, type, listener, errorListener);
			// The tag travels with the request into RequestManager.
			RequestManager.getInstance().addRequest(req, tag);
	}
}
