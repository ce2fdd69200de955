/*
 * Posts a product list request and turns the reply into calls on a ResultCallback. The reply is
 * parsed by Gson into a ResponseNormal wrapper whose data is the product list. Code 200 with data
 * reaches onSuccess, code 200 without data reaches onError with a parse-failure message, any other
 * code reaches onFailure with the server's code and message, and a network error reaches onError
 * with an HTTP-error message.
 */
package com.valberex.valberex.modules.productforeign.b;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.productforeign.m.ProductForeignRequest;
import com.valberex.valberex.modules.productforeign.m.ProductForeignResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProductForeignApi {


	public static void fetchForeignList(final ProductForeignRequest request, final ResultCallback<ArrayList<ProductForeignResponse>> callback, final Object tag) {
        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to build
        // the nested list of products.
        Type responseType = new TypeToken<ResponseNormal<ArrayList<ProductForeignResponse>>>() {
        }.getType();

        class SuccessListener implements Response.Listener<ResponseNormal<ArrayList<ProductForeignResponse>>> {
            @Override
            public void onResponse(ResponseNormal<ArrayList<ProductForeignResponse>> response) {
                ArrayList<ProductForeignResponse> data = null;
                if (200 == response.code) {
                    try {
                        data = response.data;
                    } catch (Exception e) {
                    }
                    if (data != null) {
                        // 请求成功
                        callback.onSuccess(data);
                    } else {
                        // Code 0 with a localized message marks a local parse problem rather than
                        // a server code.
                        callback.onError(0, MyApplication.getInstance().getResources()
                                .getString(R.string.json_parse_fail));

                    }
                } else {
                    callback.onFailure(response.code, response.msg);
                }
            }
        }

        class ErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error is reported as code 0 with the same HTTP-error text, whatever
                // the cause.
                callback.onError(0, MyApplication.getInstance().getResources()
                        .getString(R.string.http_error));
            }
        }

        GsonRequest<ArrayList<ProductForeignResponse>> gsonRequest = new GsonRequest(
                Request.Method.POST,
                "https://m.shop.example/Api/Product/getForeignList",
                request,
                responseType,
                new SuccessListener(),
                new ErrorListener()
        );
        // The tag is handed to the request manager together with the request, so callers can group
        // requests by it.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
	}

}
