/*
 * Sends one POST for a list of Baike entries through Volley and reports the result to a
 * ResultCallback. Gson parses the reply as ResponseNormal<ArrayList<BaikeListResponse>>, with the
 * generic type captured by a TypeToken. Code 200 with a non-null list calls onSuccess, so an empty
 * list counts as success. Code 200 with no list calls onError with the parse-failure string. Any
 * other code calls onFailure with the server's code and message. A transport failure calls onError
 * with 0 and the HTTP-error string. The request is queued under the caller's tag.
 */
package com.valberex.valberex.modules.baike.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.m.BaikeListRequest;
import com.valberex.valberex.modules.baike.m.BaikeListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BaikeListApi {

    public static void fetch(BaikeListRequest request, final ResultCallback cb, Object tag) {

        // The TypeToken subclass keeps the nested generic list type so Gson can build
        // BaikeListResponse elements rather than raw maps.
        Type type = new TypeToken<ResponseNormal<ArrayList<BaikeListResponse>>>() {
        }.getType();

        Response.Listener<ResponseNormal<ArrayList<BaikeListResponse>>> successListener = new Response.Listener<ResponseNormal<ArrayList<BaikeListResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<BaikeListResponse>> response) {
                // Only code 200 is a success; any other value, including other 2xx codes, goes to
                // onFailure.
                if (200 == response.code) {
                    ArrayList<BaikeListResponse> data = null;
                    try {
                        data = response.data;
                    } catch (Exception ex) {
                    }
                    // Only null fails this check, so an empty list from the server still reaches
                    // onSuccess.
                    if (data != null) {
                        cb.onSuccess(data);
                    } else {
                        cb.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                    }
                } else {
                    // Server code and message are passed through as received.
                    cb.onFailure(response.code, response.msg);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Error details are not passed on; callers always get code 0 with the localized
                // HTTP-error text.
                cb.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        // The request object becomes the POST body; the tag goes to RequestManager with the
        // request.
        GsonRequest<ResponseNormal<ArrayList<BaikeListResponse>>> gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.shop.example/Api/Baike/getList", request, type, successListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

}
