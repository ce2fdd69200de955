/*
 * Posts a weekly product list request and routes the outcome to one of three callback paths.
 * onSuccess gets the parsed list. onFailure gets the server's code and message when the envelope
 * code is not 200. onError gets code 0 and a localized message when the body has no data or the
 * HTTP call fails. The request is queued on the shared RequestManager under the caller's tag.
 */
package com.valberex.valberex.modules.productweek.b;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.productweek.m.ProductWeekRequest;
import com.valberex.valberex.modules.productweek.m.ProductWeekResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProductWeekApi {
	public static void requestWeekList(ProductWeekRequest request, final ResultCallback<ArrayList<ProductWeekResponse>> callback, Object tag) {
		// The anonymous TypeToken subclass keeps the nested generic type, which lets the response
		// be parsed as a ResponseNormal holding an ArrayList of products.
		Type type = new TypeToken<ResponseNormal<ArrayList<ProductWeekResponse>>>(){}.getType();
		class ResponseListener implements Response.Listener<ResponseNormal<ArrayList<ProductWeekResponse>>> {
            @Override
            public void onResponse(ResponseNormal<ArrayList<ProductWeekResponse>> response) {
                // Only code 200 counts as success; any other code, such as 500, goes to onFailure
                // along with the server's message.
                if (200 == response.code) {
                    ArrayList<ProductWeekResponse> data = null;
                    try {
                        data = response.data;
                    } catch (Exception e) {}
                    // A 200 envelope whose data is null is reported through onError as a parse
                    // failure, so onSuccess never receives null.
                    if (data != null) {
                        callback.onSuccess(data);
					} else {
						callback.onError(0,
								MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
					}
				} else {
					callback.onFailure(response.code, response.msg);
				}
			}
		}
		class ErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
				callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
			}
		}

		GsonRequest<ResponseNormal<ArrayList<ProductWeekResponse>>> gsonRequest =
				new GsonRequest<ResponseNormal<ArrayList<ProductWeekResponse>>>(Request.Method.POST, "https://m.shop.example/Api/Product/getTswkList",
						request, type, new ResponseListener(), new ErrorListener());
		RequestManager.getInstance().addRequest(gsonRequest, tag);
	}
}
