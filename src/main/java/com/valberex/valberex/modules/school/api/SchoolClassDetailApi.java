/*
 * Fetches the detail of one school category and reports it through a ResultCallback. A Gson type
 * token describes the single-object envelope. A success listener and an error listener map the
 * reply onto onSuccess, onFailure or onError. The request is queued under the caller's tag and
 * answered asynchronously.
 */
package com.valberex.valberex.modules.school.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.school.m.SchoolClassDetailRequest;
import com.valberex.valberex.modules.school.m.SchoolClassDetailResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SchoolClassDetailApi {

    /**
     * -----------------------------------------------------------
     * Request the detail of a school category
     * <p/>
     */
    public static void loadCategoryDetail(SchoolClassDetailRequest request, final ResultCallback callback, final Object tag) {

        // The type token carries ResponseNormal<SchoolClassDetailResponse> into GsonRequest, so
        // parsing yields a typed envelope rather than a raw map.
        Type type = new TypeToken<ResponseNormal<SchoolClassDetailResponse>>() {
        }.getType();

        Response.Listener<ResponseNormal<SchoolClassDetailResponse>> responseListener = new Response.Listener<ResponseNormal<SchoolClassDetailResponse>>() {
            @Override
            public void onResponse(ResponseNormal<SchoolClassDetailResponse> response) {
                // The envelope's code decides the branch: 200 leads to the data check, and any
                // other value is passed on unchanged with the server message through onFailure.
                if (200 == response.code) {
                    SchoolClassDetailResponse responseModel = null;
                    try {
                        responseModel = response.data;
                    } catch (Exception exception) {
                        // a missing model is reported as a parse failure below
                    }
                    // A 200 envelope without a data object counts as a parse failure. It is
                    // reported through onError with code 0, never through onSuccess.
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
                // Network and HTTP-level errors arrive here instead of onResponse and are reported
                // with code 0 and the generic HTTP error string.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        String url = "https://m.app.example/Api/Baike/getCategorySingle";
        // The request model travels with the POST. SchoolClassPresenter builds it only for a
        // positive categoryId.
        GsonRequest<ResponseNormal<SchoolClassDetailResponse>> gsonRequest = new GsonRequest<ResponseNormal<SchoolClassDetailResponse>>(Request.Method.POST, url, request, type, responseListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

}
