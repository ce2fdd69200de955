/*
 * Posts a product review to the reviewProduct endpoint and routes the reply to a ResultCallback,
 * following the same steps as BaikeReviewApi with the product request and response types. A reply
 * whose code is 200 goes to onSuccess, any other code to onFailure with the server's msg, and a
 * Volley error to onError with code 0.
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
import com.valberex.valberex.modules.review.m.AddProductReviewRequest;
import com.valberex.valberex.modules.review.m.AddProductReviewResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 产品点评 [网络请求]
 * 
 */
public class ProductReviewApi {

    public static void submit(AddProductReviewRequest paramsData, final ResultCallback<AddProductReviewResponse> callback,
            Object tag) {

        // Capturing the full generic type here lets GsonRequest build a ResponseNormal whose data
        // field is an AddProductReviewResponse.
        Type type = new TypeToken<ResponseNormal<AddProductReviewResponse>>() {
        }.getType();
        class ResponseHandler implements Response.Listener<ResponseNormal<AddProductReviewResponse>> {
            @Override
            public void onResponse(ResponseNormal<AddProductReviewResponse> response) {
                if (200 == response.code) {
                    AddProductReviewResponse resultObject = null;
                    try {
                        resultObject = response.data;
                    } catch (Exception e) {
                    }
                    // onSuccess can receive null when the reply carries no data, so callbacks must
                    // not depend on the argument being set.
                    callback.onSuccess(resultObject);
                } else {
                    callback.onFailure(response.code, response.msg);
                }
            }
        }
        class ErrorHandler implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }
        GsonRequest<ResponseNormal<AddProductReviewResponse>> request = new GsonRequest<ResponseNormal<AddProductReviewResponse>>(
                Method.POST, "https://m.shop.example/Api/Review/reviewProduct", paramsData, type, new ResponseHandler(),
                new ErrorHandler());

        // The request is queued through RequestManager under the caller's tag; ReviewAddActivity
        // passes its own class name.
        RequestManager.getInstance().addRequest(request, tag);
    }
}
