/*
 * Fetches a talent user's comments over POST and passes the parsed TalentUserCommentsResponse to
 * the caller's ResultCallback. A 200 response with data calls onSuccess, and a 200 response
 * without data calls onError with the parse failure message. A non-200 code calls onFailure with
 * the server's message. Volley errors call onError with a generic HTTP message.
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
import com.valberex.valberex.modules.talent.m.TalentUserCommentsRequest;
import com.valberex.valberex.modules.talent.m.TalentUserCommentsResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TalentUserCommentsApi {
    public static void fetchComments(TalentUserCommentsRequest request, final ResultCallback callback, Object tag) {
        // The TypeToken carries the generic wrapper type so the payload is deserialized as
        // TalentUserCommentsResponse.
        Type responseType = new TypeToken<ResponseNormal<TalentUserCommentsResponse>>() {
        }.getType();

        class CommentsSuccessListener implements Response.Listener<ResponseNormal<TalentUserCommentsResponse>> {
            @Override
            public void onResponse(ResponseNormal<TalentUserCommentsResponse> response) {
                // The server's own code decides the outcome; the HTTP exchange itself already
                // succeeded if this listener runs.
                if(200 == response.code){
                    TalentUserCommentsResponse result = null;
                    // Any exception while reading data leaves result null, which is then treated
                    // as a parse failure.
                    try {
                        result = response.data;
                    } catch (Exception ignore) {
                    }

                    // A missing payload on a 200 response becomes onError with code 0 and the JSON
                    // parse failure string, so callers never receive a null result through
                    // onSuccess.
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                    }
                }else{
                    callback.onFailure(response.code, response.msg);
                }
            }
        }

        class CommentsErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Code 0 and the shared HTTP error string are used for every Volley error,
                // whatever its cause.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<TalentUserCommentsResponse>> gsonRequest = new GsonRequest<ResponseNormal<TalentUserCommentsResponse>>(
              Request.Method.POST
              , "https://m.shop.example/Api/Talent/getComments"
              , request
              , responseType
              , new CommentsSuccessListener()
              , new CommentsErrorListener()
        );

        // The request is queued on the shared RequestManager under the caller's tag.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
