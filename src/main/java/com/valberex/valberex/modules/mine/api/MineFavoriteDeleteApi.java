/*
 * Sends a POST that removes one favorite and reports the result through a ResultCallback.
 * GsonRequest serializes the caller's request object, and the reply is parsed into ResponseNormal.
 * The code field in the reply body picks onSuccess or onFailure. Transport errors go to onError
 * with a localized message. The request is queued on RequestManager under the given tag.
 */
package com.valberex.valberex.modules.mine.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineFavoriteDeleteRequest;
import com.valberex.valberex.modules.mine.m.MineFavoriteDeleteResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;

public class MineFavoriteDeleteApi {
    public static void deleteFavorite(MineFavoriteDeleteRequest favoriteDeleteRequest, final ResultCallback resultCallback, Object tag) {
        String url = "https://m.app.example/Api/Collect/delete";
        // The anonymous TypeToken subclass keeps ResponseNormal's type argument at runtime, so
        // Gson can parse the typed data field.
        Type type = new TypeToken<ResponseNormal<MineFavoriteDeleteResponse>>() {
        }.getType();

        GsonRequest<ResponseNormal<MineFavoriteDeleteResponse>> mFavoriteDeleteRequest =
                new GsonRequest<ResponseNormal<MineFavoriteDeleteResponse>>(
                        Request.Method.POST,
                        url,
                        favoriteDeleteRequest,
                        type,
                        new Response.Listener<ResponseNormal<MineFavoriteDeleteResponse>>() {
                            @Override
                            public void onResponse(ResponseNormal<MineFavoriteDeleteResponse> response) {
                                // Success is judged by the code in the JSON body, not by the HTTP
                                // status; e.g. code 200 leads to onSuccess, and 404 leads to
                                // onFailure with the server msg.
                                if (HttpStatus.SC_OK == response.code) {
                                    // The parsed data is not forwarded. The presenter's
                                    // DeleteCallback does not read the argument; it uses the id it
                                    // was built with.
                                    resultCallback.onSuccess(null);
                                } else {
                                    resultCallback.onFailure(response.code, response.msg);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Every Volley error becomes code 0 plus the http_error string, so
                                // the caller cannot tell a timeout from a refused connection.
                                resultCallback.onError(0, MyApplication.getInstance().getResources().getString(
                                        R.string.http_error));
                            }
                        });

        RequestManager requestManager = RequestManager.getInstance();
        requestManager.addRequest(mFavoriteDeleteRequest, tag);
    }
}
