/*
 * Fetches the products of one school category and reports them through a ResultCallback. A Gson
 * type token names the list envelope type. The success listener checks the envelope code and data,
 * and the error listener covers transport failures. The request is queued under the caller's tag
 * and answered asynchronously, so the method itself returns nothing.
 */
package com.valberex.valberex.modules.school.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.school.m.SchoolClassProductRequest;
import com.valberex.valberex.modules.school.m.SchoolClassProductResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SchoolClassProductApi {

    /**
     * -----------------------------------------------------------
     * Request the product list of a school category
     * <p/>
     */
    public static void loadCategoryProducts(SchoolClassProductRequest request, final ResultCallback callback, final Object tag) {

        // The type token keeps ArrayList<SchoolClassProductResponse> intact at run time so
        // GsonRequest can build typed product items from the reply.
        Type type = new TypeToken<ResponseNormal<ArrayList<SchoolClassProductResponse>>>() {
        }.getType();

        Response.Listener<ResponseNormal<ArrayList<SchoolClassProductResponse>>> responseListener = new Response.Listener<ResponseNormal<ArrayList<SchoolClassProductResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<SchoolClassProductResponse>> response) {
                // An envelope code other than 200 is forwarded unchanged with its msg through
                // onFailure. SchoolClassPresenter then ends the refresh and toasts the message if
                // it is non-empty.
                if (200 == response.code) {
                    ArrayList<SchoolClassProductResponse> responseModel = null;
                    try {
                        responseModel = response.data;
                    } catch (Exception exception) {
                        // a missing model is reported as a parse failure below
                    }
                    // A missing data field on a 200 reply becomes onError with code 0 and the
                    // parse-failure string. An empty product list still counts as success.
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
                // Every transport error maps to the same code 0 and HTTP error string, matching
                // how a parse failure is reported apart from the text.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        String url = "https://m.app.example/Api/Product/getBaikeCategoryList";
        // The request model goes with the POST. Its category id, page and size are fixed when the
        // presenter builds it.
        GsonRequest<ResponseNormal<ArrayList<SchoolClassProductResponse>>> gsonRequest = new GsonRequest<ResponseNormal<ArrayList<SchoolClassProductResponse>>>(Request.Method.POST, url, request, type, responseListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

}
