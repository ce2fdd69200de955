/*
 * Posts the activity-list request through Volley and reports the result to a ResultCallback with
 * exactly one call. onSuccess receives the decoded list when the envelope code is 200 and data is
 * present. onFailure receives the server's code and msg for any other envelope code. onError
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
import com.valberex.valberex.modules.home.m.ActivityListRequest;
import com.valberex.valberex.modules.home.m.ActivityListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 请求服务器获取活动列表的类，
 *
 */

public class ActivityListFetcher {
    public static void fetch(ActivityListRequest request,
                             final ResultCallback<ArrayList<ActivityListResponse>> callback,
                             Object tag) {

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // decode the envelope together with its element type despite erasure.
        final Type listType = new TypeToken<ResponseNormal<ArrayList<ActivityListResponse>>>() {
        }.getType();

        Response.Listener<ResponseNormal<ArrayList<ActivityListResponse>>> responseListener = new Response.Listener<ResponseNormal<ArrayList<ActivityListResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<ActivityListResponse>> arrayListResponseNormal) {
                // This is the code field inside the response body, not the HTTP status; transport
                // failures arrive at errorListener instead.
                if (200 == arrayListResponseNormal.code) {
                    ArrayList<ActivityListResponse> data = null;
                    try {
                        data = arrayListResponseNormal.data;
                    } catch (Exception ignored) {
                    }
                    // A missing data field is reported as a parse failure, while an empty list
                    // still counts as success.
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
                // Every VolleyError is reduced to code 0 and one generic message; the error's
                // details are not passed on.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        // Sent as POST with the given request object.
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.app-host.example/Api/Topic/getActivityList", request, listType,
                responseListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
