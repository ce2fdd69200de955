/*
 * Posts the special-list request through Volley and reports the result with exactly one
 * ResultCallback call. onSuccess receives the decoded list when the envelope code is 200 and data
 * is present. onFailure receives the server's code and msg for any other envelope code. onError
 * receives code 0 with a localized message when data is missing or Volley reports an error. The
 * request is queued under the caller's tag through RequestManager.
 */
package com.valberex.valberex.modules.home.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.home.m.SpecialListRequest;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取专题列表
 *
 */

public class SpecialListFetcher {
    public static void fetch(SpecialListRequest request,
                             final ResultCallback<ArrayList<SpecialListResponse>> callback,
                             Object tag) {

        // Keeps the full generic type at runtime so Gson can decode the envelope's list of
        // specials.
        final Type listType = new TypeToken<ResponseNormal<ArrayList<SpecialListResponse>>>() {
        }.getType();

        Response.Listener<ResponseNormal<ArrayList<SpecialListResponse>>> responseListener = new Response.Listener<ResponseNormal<ArrayList<SpecialListResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<SpecialListResponse>> response) {
                // Tests the code field of the body; transport problems are handled by
                // errorListener.
                if (200 == response.code) {
                    ArrayList<SpecialListResponse> data = null;
                    try {
                        data = response.data;
                    } catch (Exception ignored) {
                    }
                    // Absent data counts as a parse failure, while an empty list is a success.
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError(0,
                                MyApplication.getInstance().getResources()
                                        .getString(R.string.json_parse_fail));
                    }
                } else {
                    callback.onFailure(response.code, response.msg);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // All Volley errors share code 0 and the same message, and the error itself is not
                // passed on.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        // Sent as POST with the given request object.
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.app-host.example/Api/Topic/getSpecialList", request, listType,
                responseListener, errorListener);

        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
