/*
 * Fetches the details of a single talent user over POST and turns the reply into ResultCallback
 * calls. The payload is deserialized as TalentUserDetailResponse inside ResponseNormal. The
 * success listener chooses between onSuccess, onError and onFailure based on the server code and
 * whether data is present. The error listener handles Volley errors.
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
import com.valberex.valberex.modules.talent.m.TalentUserDetailRequest;
import com.valberex.valberex.modules.talent.m.TalentUserDetailResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TalentUserDetailApi {
    public static void fetchDetail(TalentUserDetailRequest request, final ResultCallback callback, Object tag) {
        // The TypeToken keeps the nested generic type, so the payload comes back as
        // TalentUserDetailResponse.
        Type responseType = new TypeToken<ResponseNormal<TalentUserDetailResponse>>() {
        }.getType();

        class DetailSuccessListener implements Response.Listener<ResponseNormal<TalentUserDetailResponse>> {
            @Override
            public void onResponse(ResponseNormal<TalentUserDetailResponse> response) {
                // Code 200 means the server accepted the request. Other codes are passed to
                // onFailure unchanged, together with the server's message.
                if (200 == response.code) {
                    TalentUserDetailResponse result = null;
                    try {
                        // An exception while reading data is swallowed and leaves result null.
                        result = response.data;
                    } catch (Exception ignore) {
                    }
                    // A null payload after code 200 is reported as a JSON parse failure with code
                    // 0 rather than as a success.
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

        class DetailErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // All Volley errors collapse to code 0 and the generic HTTP error string.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<TalentUserDetailResponse>> gsonRequest = new GsonRequest<ResponseNormal<TalentUserDetailResponse>>(
              Request.Method.POST
              , "https://m.shop.example/Api/Talent/getSingle"
              , request
              , responseType
              , new DetailSuccessListener()
              , new DetailErrorListener()
        );

        // The caller's tag accompanies the request into RequestManager's queue.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
