/*
 * Fetches a product's content as a ProductContentDetailResponse and reports it to a
 * ResultCallback. The request is posted through a GsonRequest, which RequestManager queues under
 * the given tag. The method returns nothing itself; the reply later reaches the caller through
 * exactly one of onSuccess, onFailure or onError.
 */
package com.valberex.valberex.modules.classification.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.classification.m.ProductContentDetailRequest;
import com.valberex.valberex.modules.classification.m.ProductContentDetailResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProductContentApi {
    /**
     * 请求产品评论内容
     *
     * @param request 传递参数的请求内容类
     * @param resultListener 本次网络请求的回调内容
     * @param tag 本次网络请求的标示
     */
    public static void fetchProductContent(ProductContentDetailRequest request, final ResultCallback<ProductContentDetailResponse>resultListener,
                                         Object tag) {
        // Built as an anonymous subclass because erased generics would otherwise lose the payload
        // type that Gson needs to fill data.
        Type type = new TypeToken<ResponseNormal<ProductContentDetailResponse>>(
        ) {
        }.getType();

        class ResponseListener implements Response.Listener<ResponseNormal<ProductContentDetailResponse>> {
            @Override
            public void onResponse(ResponseNormal<ProductContentDetailResponse> response) {
                // The server's own code picks the branch: 200 goes on to the data check, and
                // anything else goes to onFailure with its code and msg.
                if (200 == response.code) {
                    ProductContentDetailResponse data = null;

                    try {
                        data = response.data;
                    } catch (Exception e) {
                    }

                    // Example: a reply with code 200 but no data reaches onError(0, parse-fail
                    // text). Code 0 therefore marks a local problem, while server codes arrive
                    // through onFailure.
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
                // Network failures carry no server code, so code 0 and a fixed HTTP error string
                // are reported instead.
                resultListener.onError(0,
                        MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<ProductContentDetailResponse>> gsonRequest = new GsonRequest<ResponseNormal<ProductContentDetailResponse>>(Request.Method.POST,
                "https://m.shop.example/Api/Product/getComments", request, type, new ResponseListener(),
                new ErrorListener());
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
