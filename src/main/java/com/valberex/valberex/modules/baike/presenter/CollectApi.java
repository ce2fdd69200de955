/*
 * Sends a POST that marks a Baike entry as collected and reports the reply through a
 * ResultCallback. Gson parses the body as ResponseNormal<AddCollectBaikeResponse>. Code 200 calls
 * onSuccess with the data field even when that field is null. Any other code calls onFailure with
 * the server's code and message, and a transport failure calls onError with 0 and the HTTP-error
 * string. The request is queued under the caller's tag.
 */
package com.valberex.valberex.modules.baike.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.m.AddCollectBaikeRequest;
import com.valberex.valberex.modules.baike.m.AddCollectBaikeResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CollectApi {

    /*** 收藏*/
    public static void submit(AddCollectBaikeRequest request, final ResultCallback callback, Object tag) {

        // Captures the full generic reply type for Gson through an anonymous TypeToken subclass.
        Type responseType = new TypeToken<ResponseNormal<AddCollectBaikeResponse>>() {
        }.getType();

        Response.Listener<ResponseNormal<AddCollectBaikeResponse>> successListener = new Response.Listener<ResponseNormal<AddCollectBaikeResponse>>() {

            @Override
            public void onResponse(ResponseNormal<AddCollectBaikeResponse> response) {
                // 200 is the only code treated as success.
                if (200 == response.code) {
                    AddCollectBaikeResponse data = null;
                    try {
                        data = response.data;
                    }catch (Exception e){

                    }
                    // No null check here, unlike the detail and list fetches, so onSuccess must
                    // accept a null result.
                    callback.onSuccess(data);
                } else {
                    // Passes the server's code and message straight through.
                    callback.onFailure(response.code, response.msg);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped; callers get code 0 and the localized HTTP-error
                // message.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));

            }
        };

        // The request object is posted as the body, and the tag goes to RequestManager with the
        // request.
        GsonRequest<ResponseNormal<AddCollectBaikeResponse>> gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.shop.example/Api/Baike/collect", request, responseType, successListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
