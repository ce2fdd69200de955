/*
 * Posts a search request for the training list and turns the reply into one call on the given
 * callback. Gson parses the body into a ResponseNormal wrapper whose type is built with a
 * TypeToken. A code of 200 with data gives onSuccess. A code of 200 with no data gives onError
 * with the parse-failure text. Any other code gives onFailure with the server's code and message,
 * and a transport error gives onError with the HTTP-error text.
 */
package com.valberex.valberex.modules.exercise.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.m.ExerciseSearchListRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseSearchListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExerciseTrainListFetcher {
    public static void requestTrainList(ExerciseSearchListRequest request,
            final ResultCallback<ArrayList<ExerciseSearchListResponse>> callback,
            final Object tag) {
        String url = "https://app.example/Api/Exercise/getTrainList";
        // An anonymous TypeToken subclass keeps the full generic type, which a plain class literal
        // would lose to erasure.
        Type type = new TypeToken<ResponseNormal<ArrayList<ExerciseSearchListResponse>>>() {
        }.getType();

        class TrainListSuccessListener implements
                Response.Listener<ResponseNormal<ArrayList<ExerciseSearchListResponse>>> {

            @Override
            public void onResponse(ResponseNormal<ArrayList<ExerciseSearchListResponse>> response) {
                // Only the code is checked here. A non-200 reply passes its code and message on
                // unchanged.
                if (200 == response.code) {
                    ArrayList<ExerciseSearchListResponse> data = null;
                    try {
                        data = response.data;
                    } catch (Exception e) {
                    }

                    // Data missing from a 200 reply is treated as a parse failure, reported with
                    // error type 0.
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError(0,
                                MyApplication.getInstance().getResources()
                                        .getString(R.string.json_parse_fail));
                    }

                } else {
                    callback.onFailure(response.code, response.msg);
                }
            }
        }

        class TrainListErrorListener implements Response.ErrorListener {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error is reported the same way, with type 0 and the generic
                // HTTP-error text, and the error's details are not passed on.
                callback.onError(0,
                        MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }

        // The request object is sent as the POST body, and both listeners close over the caller's
        // callback.
        GsonRequest gsonRequest =
                new GsonRequest<>(
                        com.android.volley.Request.Method.POST, url, request, type,
                        new TrainListSuccessListener(), new TrainListErrorListener());

        // Nothing goes out until the request is handed to the shared RequestManager here, together
        // with the caller's tag.
        RequestManager.getInstance().addRequest(gsonRequest, tag);

    }
}
