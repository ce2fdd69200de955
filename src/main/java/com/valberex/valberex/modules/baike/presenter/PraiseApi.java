/*
 * Sends a POST that records a praise for a Baike entry and reports the reply through a
 * ResultCallback. Gson parses the body as ResponseNormal<AddPraiseBaikeResponse>, using a
 * TypeToken. Code 200 calls onSuccess with the data field, which may be null. Any other code calls
 * onFailure with the server's code and message, and a transport failure calls onError with 0 and
 * the HTTP-error string. The request is queued under the caller's tag.
 */
package com.valberex.valberex.modules.baike.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.m.AddPraiseBaikeRequest;
import com.valberex.valberex.modules.baike.m.AddPraiseBaikeResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PraiseApi {

    /*** 点赞*/
    public static void submit(AddPraiseBaikeRequest request, final ResultCallback callback, Object tag) {

        // An anonymous TypeToken subclass keeps the generic reply type for Gson.
        Type responseType = new TypeToken<ResponseNormal<AddPraiseBaikeResponse>>() {
        }.getType();

        Response.Listener<ResponseNormal<AddPraiseBaikeResponse>> successListener = new Response.Listener<ResponseNormal<AddPraiseBaikeResponse>>() {

            @Override
            public void onResponse(ResponseNormal<AddPraiseBaikeResponse> response) {
                // Only code 200 counts as success.
                if (200 == response.code) {
                    AddPraiseBaikeResponse data = null;
                    try {
                        data = response.data;
                    }catch (Exception e){

                    }
                    // onSuccess is called even when data is null, so callers must handle a null
                    // result.
                    callback.onSuccess(data);
                } else {
                    // Passes the server's code and message through unchanged.
                    callback.onFailure(response.code, response.msg);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Callers always get code 0 and the localized HTTP-error text; the VolleyError
                // itself is not passed on.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));

            }
        };

        // The request object is sent as the POST body and queued under the caller's tag.
        GsonRequest<ResponseNormal<AddPraiseBaikeResponse>> gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.shop.example/Api/Baike/praise", request, responseType, successListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
