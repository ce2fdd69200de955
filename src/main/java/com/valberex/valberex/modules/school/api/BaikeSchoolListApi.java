/*
 * Posts one query for a page of baike entries and turns the reply into exactly one ResultCallback
 * outcome. The type token tells GsonRequest which envelope to build. The two listeners map the
 * envelope code and transport errors onto the callback. The finished request is then queued in
 * RequestManager under the caller's tag. The method returns at once, and the callback runs later
 * when Volley delivers the reply.
 */
package com.valberex.valberex.modules.school.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.school.m.BaikeSchoolRequest;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BaikeSchoolListApi {

    /**
     * -----------------------------------------------------------
     * Request a page of baike entries
     * <p/>
     */
    public static void loadBaikeList(final BaikeSchoolRequest request, final ResultCallback callback, final Object tag) {

        // The anonymous subclass keeps the full generic type
        // ResponseNormal<ArrayList<BaikeSchoolResponse>> at run time, which a plain class literal
        // would lose to erasure.
        Type type = new TypeToken<ResponseNormal<ArrayList<BaikeSchoolResponse>>>() {
        }.getType();

        Response.Listener<ResponseNormal<ArrayList<BaikeSchoolResponse>>> responseListener = new Response.Listener<ResponseNormal<ArrayList<BaikeSchoolResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<BaikeSchoolResponse>> response) {
                // Only an envelope code of 200 counts as success. Any other code, for example 500,
                // goes to onFailure with that same code and the server's msg, which may be null or
                // empty.
                if (200 == response.code) {
                    ArrayList<BaikeSchoolResponse> responseModel = null;
                    try {
                        responseModel = response.data;
                    } catch (Exception exception) {
                        // a missing model is reported as a parse failure below
                    }
                    // A 200 reply whose data is null goes to onError with code 0 and the
                    // parse-failure string, so onSuccess never receives null from here.
                    if (responseModel != null) {
                        callback.onSuccess(responseModel);
                    } else {
                        callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                    }
                } else {
                    String errorMsg = response.msg;
                    callback.onFailure(response.code, errorMsg);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures have no server code, so they also use 0. Callers can tell
                // them from parse failures only by the message text.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        String url = "https://m.app.example/Api/Baike/getList";
        // The caller's request object is passed as-is with POST, so its page, page_size,
        // baike_type and category_id at this moment decide which entries come back.
        GsonRequest<ResponseNormal<ArrayList<BaikeSchoolResponse>>> gsonRequest = new GsonRequest<ResponseNormal<ArrayList<BaikeSchoolResponse>>>(Request.Method.POST, url, request, type, responseListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

}
