/*
 * Fetches the talent product list over POST and delivers it to a ResultCallback. The response is
 * deserialized as a ResponseNormal wrapping a list of TalentProductListResponse. The success
 * listener tells three cases apart: data present, code 200 but no data, and a non-200 code.
 * Network-level failures go through a separate error listener.
 */
package com.valberex.valberex.modules.talent.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.modules.talent.m.TalentProductListRequest;
import com.valberex.valberex.modules.talent.m.TalentProductListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TalentProductListApi {

    public static void fetchProductList(TalentProductListRequest request, final ResultCallback callback, Object tag) {
        // Capturing the generic type through a TypeToken lets the list elements be deserialized as
        // TalentProductListResponse rather than generic maps.
        Type responseType = new TypeToken<ResponseNormal<ArrayList<TalentProductListResponse>>>() {
        }.getType();

        class ProductListSuccessListener implements Response.Listener<ResponseNormal<ArrayList<TalentProductListResponse>>> {
            @Override
            public void onResponse(ResponseNormal<ArrayList<TalentProductListResponse>> response) {
                // Only code 200 reaches the data path; any other code goes to onFailure with the
                // server's code and message.
                if (200 == response.code) {
                    ArrayList<TalentProductListResponse> result = null;
                    // The read of data is wrapped so that any exception leaves result null and is
                    // handled as a parse failure below.
                    try {
                        result = response.data;
                    } catch (Exception ignore) {
                    }

                    // A null list with code 200 is reported through onError with the JSON parse
                    // failure string. An empty list is not null and counts as success.
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                    }
                } else {
                    callback.onFailure(response.code, response.msg);
                }

            }
        }

        class ProductListErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors all map to code 0 and the generic HTTP error string.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<ArrayList<TalentProductListResponse>>> gsonRequest = new GsonRequest<ResponseNormal<ArrayList<TalentProductListResponse>>>(
              Request.Method.POST
              , "https://m.shop.example/Api/Product/getTalentList"
              , request
              , responseType
              , new ProductListSuccessListener()
              , new ProductListErrorListener()
        );

        // The caller's tag goes along with the request to RequestManager.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
