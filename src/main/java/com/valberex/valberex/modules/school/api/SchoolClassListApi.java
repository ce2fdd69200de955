/*
 * Fetches the full list of school categories and hands it to a ResultCallback. A Gson type token
 * describes the list envelope, and two listeners sort the reply into success, server failure or
 * error. The request is queued in RequestManager under the caller's tag, and the callback runs
 * once the reply is delivered.
 */
package com.valberex.valberex.modules.school.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.school.m.SchoolClassRequest;
import com.valberex.valberex.modules.school.m.SchoolClassResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SchoolClassListApi {

    /**
     * -----------------------------------------------------------
     * Request the list of the school categories
     * <p/>
     */
    public static void loadCategoryList(SchoolClassRequest request, final ResultCallback callback, final Object tag) {

        // Without this anonymous subclass the element type SchoolClassResponse would be erased,
        // and Gson could not build typed list items.
        Type type = new TypeToken<ResponseNormal<ArrayList<SchoolClassResponse>>>() {
        }.getType();

        Response.Listener<ResponseNormal<ArrayList<SchoolClassResponse>>> responseListener = new Response.Listener<ResponseNormal<ArrayList<SchoolClassResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<SchoolClassResponse>> response) {
                // Success depends on the envelope's code field of 200, not only on the transport
                // succeeding. A delivered reply with code 403, for example, still ends in
                // onFailure(403, msg).
                if (200 == response.code) {
                    ArrayList<SchoolClassResponse> responseModel = null;
                    try {
                        responseModel = response.data;
                    } catch (Exception exception) {
                        // a missing model is reported as a parse failure below
                    }
                    // An empty list is not null, so an empty 200 reply still reaches onSuccess.
                    // Only a missing data field becomes the parse-failure onError with code 0.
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
                // Any VolleyError, whatever its cause, produces the same code 0 and HTTP error
                // string, so callers cannot see the underlying status.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        String url = "https://m.app.example/Api/Baike/getCategoryList";
        // SchoolPresenter sends a freshly built SchoolClassRequest each time, so nothing carries
        // over between calls.
        GsonRequest<ResponseNormal<ArrayList<SchoolClassResponse>>> gsonRequest = new GsonRequest<ResponseNormal<ArrayList<SchoolClassResponse>>>(Request.Method.POST, url, request, type, responseListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

}
