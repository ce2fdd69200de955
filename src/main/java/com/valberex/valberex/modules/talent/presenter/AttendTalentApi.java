/*
 * Posts a request that marks a talent user as attended and reports only whether it worked. The
 * response body is read as a ResponseNormal that wraps a TalentAttendResponse. Two local listener
 * classes turn the outcome into calls on the caller's ResultCallback. The request is queued on the
 * shared RequestManager under the caller's tag.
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
import com.valberex.valberex.modules.talent.m.AddentTalentUserRequest;
import com.valberex.valberex.modules.talent.m.TalentAttendResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AttendTalentApi {
    public static void attend(AddentTalentUserRequest request, final ResultCallback callback, Object tag) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the request
        // can deserialize the wrapper and its payload type.
        Type responseType = new TypeToken<ResponseNormal<TalentAttendResponse>>() {
        }.getType();

        class AttendSuccessListener implements Response.Listener<ResponseNormal<TalentAttendResponse>> {
            @Override
            public void onResponse(ResponseNormal<TalentAttendResponse> response) {
                // Code 200 counts as success, but the payload is dropped and onSuccess receives
                // null. Any other code is passed to onFailure along with the server's message.
                if (200 == response.code) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(response.code, response.msg);
                }
            }
        }

        class AttendErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every transport or parse error from Volley is reported the same way: code 0 and
                // the generic HTTP error string, with the VolleyError itself discarded.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<TalentAttendResponse>> gsonRequest = new GsonRequest<ResponseNormal<TalentAttendResponse>>(
              Request.Method.POST
              , "https://m.shop.example/Api/Talent/attend"
              , request
              , responseType
              , new AttendSuccessListener()
              , new AttendErrorListener()
        );

        // The tag is handed to RequestManager unchanged, together with the queued request.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
