/*
 * Posts one page request for daily sign entries through the app's shared Volley queue and turns
 * the reply into ResultCallback calls. GsonRequest serializes the request object and parses the
 * reply into the generic list envelope. The method's listeners then split the outcome into a
 * success, a server-side failure or a network error. The caller's tag goes with the request, so
 * that caller can cancel it later.
 */
package com.valberex.valberex.modules.productdailynew.process;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseListNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.productdailynew.m.DailySignListRequest;
import com.valberex.valberex.modules.productdailynew.m.DailySignListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DailySignListApi {

    /**
     * Posts one page request. Code 200 hands the whole reply (total and data) to onSuccess; any
     * other code goes to onFailure with the server's code and message; a network error to onError
     * with code 0.
     */
    public static void requestDailySignList(DailySignListRequest request,
                                            final ResultCallback<ResponseListNormal<ArrayList<DailySignListResponse>>> callback,
                                            Object tag) {
        // The anonymous TypeToken subclass keeps the full generic type, element class included, so
        // Gson builds DailySignListResponse items; a plain class literal would lose the ArrayList
        // element type.
        Type type = new TypeToken<ResponseListNormal<ArrayList<DailySignListResponse>>>() {}.getType();
        Response.Listener<ResponseListNormal<ArrayList<DailySignListResponse>>> successListener =
                new Response.Listener<ResponseListNormal<ArrayList<DailySignListResponse>>>() {
            @Override
            public void onResponse(ResponseListNormal<ArrayList<DailySignListResponse>> response) {
                // Only code 200 counts as success; the envelope is passed on whole, so the caller
                // reads both the total and the page data.
                if (200 == response.code) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.code, response.msg);
                }
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Code 0 marks a transport or parse failure, apart from any code sent by the
                // server; the message comes from the app's string resources, not from the error.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        GsonRequest<ResponseListNormal<ArrayList<DailySignListResponse>>> gsonRequest = new GsonRequest<>(Request.Method.POST,
                "https://m.shop.example/Api/Product/getDailySignList", request, type, successListener, errListener);
        // RequestManager stores the tag on the request, so cancelRequests(tag) drops it before
        // delivery, for example when the screen closes.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
