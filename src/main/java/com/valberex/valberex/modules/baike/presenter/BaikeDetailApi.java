/*
 * Sends one POST for a single Baike detail through Volley and turns the outcome into one of three
 * ResultCallback calls. Gson parses the body as ResponseNormal<BaikeDetailResponse>, using a
 * TypeToken to keep the generic type. Code 200 with data calls onSuccess. Code 200 without data
 * calls onError with 0 and the parse-failure string. Any other code calls onFailure with the
 * server's code and message. A transport error calls onError with 0 and the HTTP-error string. The
 * request is queued under the caller's tag.
 */
package com.valberex.valberex.modules.baike.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.m.BaikeDetailRequest;
import com.valberex.valberex.modules.baike.m.BaikeDetailResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaikeDetailApi {

    public static void fetch(BaikeDetailRequest request, final ResultCallback cb, Object tag) {

        // The anonymous TypeToken subclass keeps the full generic type, which a plain class
        // literal loses through erasure.
        Type type = new TypeToken<ResponseNormal<BaikeDetailResponse>>() {
        }.getType();

        Response.Listener<ResponseNormal<BaikeDetailResponse>> successListener = new Response.Listener<ResponseNormal<BaikeDetailResponse>>() {
            @Override
            public void onResponse(ResponseNormal<BaikeDetailResponse> response) {
                // 200 is the only code treated as success; every other value goes to onFailure.
                if (200 == response.code) {
                    BaikeDetailResponse data = null;
                    try {
                        data = response.data;
                    } catch (Exception ex) {
                    }
                    // A missing data field on a 200 reply counts as a parse failure, not a
                    // success.
                    if (data != null) {
                        cb.onSuccess(data);
                    } else {
                        cb.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                    }
                } else {
                    // Passes the server's code and message through unchanged, even if the message
                    // is empty.
                    cb.onFailure(response.code, response.msg);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The VolleyError details are dropped; the caller always gets code 0 and the
                // localized HTTP-error text.
                cb.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        // The request object is handed to GsonRequest as the body of the POST.
        GsonRequest<ResponseNormal<BaikeDetailResponse>> gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.shop.example/Api/Baike/getSingle", request, type, successListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }


}
