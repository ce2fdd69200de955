/*
 * Fetches one product's detail as a ProductDetailResponse and reports it to a ResultCallback. The
 * request object becomes the body of a POST GsonRequest, which RequestManager queues under the
 * caller's tag. The reply later flows through the local ResponseListener or ErrorListener, which
 * call exactly one callback method.
 */
package com.valberex.valberex.modules.classification.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.product.m.ProductDetailRequest;
import com.valberex.valberex.modules.product.m.ProductDetailResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProductDetailApi {
    /**
     * 请求产品详情
     *
     * @param request        传递参数的请求内容类
     * @param resultListener 本次网络请求的回调内容
     * @param tag            本次网络请求的标示
     */
    public static void fetchProductDetail(ProductDetailRequest request, final ResultCallback<ProductDetailResponse> resultListener,
                                          Object tag) {
        // Carries the full generic type ResponseNormal<ProductDetailResponse> to Gson, which a
        // plain class literal cannot express.
        Type type = new TypeToken<ResponseNormal<ProductDetailResponse>>(
        ) {
        }.getType();

        class ResponseListener implements Response.Listener<ResponseNormal<ProductDetailResponse>> {
            @Override
            public void onResponse(ResponseNormal<ProductDetailResponse> response) {
                // A non-200 code goes to onFailure, not onError, with the server's code and msg
                // passed on as they are.
                if (200 == response.code) {
                    ProductDetailResponse data = null;

                    try {
                        data = response.data;
                    } catch (Exception e) {
                    }

                    // ClassificationProductPresenter calls the view's onFinish for this reply only
                    // from onSuccess, so this null check decides whether the view gets onFinish at
                    // all.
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
                // Any VolleyError is reduced to code 0 and the generic HTTP error string; the
                // cause is not passed on.
                resultListener.onError(0,
                        MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<ProductDetailResponse>> gsonRequest = new GsonRequest<ResponseNormal<ProductDetailResponse>>(Request.Method.POST,
                "https://m.shop.example/Api/Product/getSingle", request, type, new ResponseListener(),
                new ErrorListener());
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
