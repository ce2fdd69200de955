/*
 * Fetches one page of talent users over POST and passes the list to a ResultCallback. The reply is
 * deserialized as ResponseNormal wrapping a list of TalentUserListResponse. The success listener
 * separates a good list, a 200 reply without data, and a server error code. Volley errors go
 * through a separate listener with a generic message. The paging values travel inside the request
 * object built by the caller.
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
import com.valberex.valberex.modules.talent.m.TalentUserListRequest;
import com.valberex.valberex.modules.talent.m.TalentUserListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TalentUserListApi {
    public static void fetchUserList(TalentUserListRequest request, final ResultCallback callback, Object tag) {
        // The TypeToken keeps the element type, so each list entry is deserialized as
        // TalentUserListResponse.
        Type responseType = new TypeToken<ResponseNormal<ArrayList<TalentUserListResponse>>>() {
        }.getType();

        class UserListSuccessListener implements Response.Listener<ResponseNormal<ArrayList<TalentUserListResponse>>> {
            @Override
            public void onResponse(ResponseNormal<ArrayList<TalentUserListResponse>> rawResponse) {
                // Only code 200 leads to the data; any other code goes to onFailure with the code
                // and message from the reply.
                if (200 == rawResponse.code) {
                    ArrayList<TalentUserListResponse> result = null;
                    // Reading data is guarded, so any exception there ends up as a null result.
                    try {
                        result = rawResponse.data;
                    } catch (Exception ignore) {
                    }

                    // A null list is reported as a JSON parse failure with code 0. An empty list
                    // still counts as success and reaches onSuccess, where the presenter treats it
                    // as the end of the data.
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                    }
                } else {
                    callback.onFailure(rawResponse.code, rawResponse.msg);
                }
            }
        }

        class UserListErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error becomes code 0 with the generic HTTP error string.
                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        GsonRequest<ResponseNormal<ArrayList<TalentUserListResponse>>> gsonRequest = new GsonRequest<ResponseNormal<ArrayList<TalentUserListResponse>>>(
              Request.Method.POST
              , "https://m.shop.example/Api/Talent/getList"
              , request
              , responseType
              , new UserListSuccessListener()
              , new UserListErrorListener()
        );

        // The caller's tag is passed along with the request to RequestManager.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
