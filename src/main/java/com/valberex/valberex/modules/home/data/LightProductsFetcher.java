/*
 * Posts the light-product list request through Volley and turns the reply into exactly one
 * ResultCallback call. onSuccess receives the decoded list when the envelope code is 200 and data
 * is present. onFailure receives the server's code and msg for any other envelope code. onError
 * receives code 0 with a localized message when data is missing or Volley reports an error. The
 * request, carrying its page fields, is queued under the caller's tag through RequestManager.
 */
package com.valberex.valberex.modules.home.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.home.m.LightProductsListRequest;
import com.valberex.valberex.modules.home.m.LightProductsListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取轻产品列表数据的数据层
 *
 */

public class LightProductsFetcher {
    public static void fetch(LightProductsListRequest request,
                             final ResultCallback<ArrayList<LightProductsListResponse>> callback,
                             Object tag) {

        // Keeps the full generic type at runtime so Gson decodes both the envelope and the product
        // element type.
        final Type listType = new TypeToken<ResponseNormal<ArrayList<LightProductsListResponse>>>() {
        }.getType();

        Response.Listener<ResponseNormal<ArrayList<LightProductsListResponse>>> responseListener = new Response.Listener<ResponseNormal<ArrayList<LightProductsListResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<LightProductsListResponse>> arrayListResponseNormal) {
                // Checks the code inside the body; HTTP-level failures arrive at errorListener
                // instead.
                if (200 == arrayListResponseNormal.code) {
                    ArrayList<LightProductsListResponse> data = null;
                    try {
                        data = arrayListResponseNormal.data;
                    } catch (Exception ignored) {
                    }
                    // Missing data is reported as a parse failure. An empty list still goes to
                    // onSuccess, where the presenter treats it as the end of paging.
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError(0,
                                MyApplication.getInstance().getResources()
                                        .getString(R.string.json_parse_fail));
                    }
                } else {
                    callback.onFailure(arrayListResponseNormal.code, arrayListResponseNormal.msg);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every VolleyError is reduced to code 0 and one generic message.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        // Sent as POST with the given request object.
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.app-host.example/Api/Product/getLightList", request, listType,
                responseListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
