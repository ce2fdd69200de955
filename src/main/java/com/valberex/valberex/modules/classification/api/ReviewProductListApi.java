/*
 * Fetches the reviews for one product as a list of ReviewBaikeListResponse and reports them to a
 * ResultCallback. The request's user id, product id, page and page size are posted through a
 * GsonRequest, which RequestManager queues under the caller's tag. The local listeners turn the
 * reply into exactly one callback: onSuccess with a non-null list, onFailure with the server's
 * code, or onError with code 0.
 */
package com.valberex.valberex.modules.classification.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.classification.m.ReviewProductListRequest;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReviewProductListApi {

    /**
     * 评论列表
     *
     * @param request   传递参数的请求内容类
     * @param resultListener 本次网络请求的回调内容
     * @param tag            本次网络请求的标示
     */
    public static void fetchProductReviews(ReviewProductListRequest request, final ResultCallback<ArrayList<ReviewBaikeListResponse>> resultListener,
                                                  Object tag) {
        // Gives Gson the full generic reply type, including the list element type, which erasure
        // would otherwise remove.
        Type type = new TypeToken<ResponseNormal<ArrayList<ReviewBaikeListResponse>>>() {
        }.getType();

        class ResponseListener implements Response.Listener<ResponseNormal<ArrayList<ReviewBaikeListResponse>>> {
            @Override
            public void onResponse(ResponseNormal<ArrayList<ReviewBaikeListResponse>> response) {
                // Code 200 is the only success code; for example, any other code such as 500 is
                // passed to onFailure together with the server's msg.
                if (200 == response.code) {
                    ArrayList<ReviewBaikeListResponse> data = null;

                    try {
                        data = response.data;
                    } catch (Exception e) {
                    }

                    // A 200 reply with an empty review list still counts as success; only a null
                    // list is reported as a parse failure through onError.
                    if (data != null) {
                        resultListener.onSuccess(data);
                    } else {
                        resultListener.onError(0,
                                MyApplication.getInstance().getResources().getString(
                                        R.string.json_parse_fail));
                    }
                } else {
                    resultListener.onFailure(response.code, response.msg);
                }
            }
        }

        class ErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError is reported as onError with code 0 and the HTTP error text.
                resultListener.onError(0,
                        MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<ArrayList<ReviewBaikeListResponse>>> gsonRequest = new GsonRequest<ResponseNormal<ArrayList<ReviewBaikeListResponse>>>(Request.Method.POST,
                "https://m.shop.example/Api/Review/getListByProduct", request, type, new ResponseListener(),
                new ErrorListener());
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
