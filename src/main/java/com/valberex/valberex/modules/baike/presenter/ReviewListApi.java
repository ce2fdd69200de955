/*
 * Posts a review-list request for an article and turns the reply into calls on a ResultCallback.
 * fetchReviewList builds a GsonRequest with a Gson type token for the response wrapper, attaches
 * one listener for parsed replies and one for transport errors, and queues it with RequestManager
 * under the given tag. The success listener tells a server-side failure apart from a reply whose
 * data is missing.
 */
package com.valberex.valberex.modules.baike.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.review.m.ReviewBaikeListRequest;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReviewListApi {
    public static void fetchReviewList(ReviewBaikeListRequest request, final ResultCallback resultCallback, Object tag){
        // The anonymous TypeToken subclass keeps the nested generic type
        // ResponseNormal<ArrayList<ReviewBaikeListResponse>> at runtime, which a plain class
        // literal would lose to erasure.
        final Type type = new TypeToken<ResponseNormal<ArrayList<ReviewBaikeListResponse>>>(){}.getType();
        final String request_url = "https://m.appserver.example/Api/Review/getListByBaike";
        Response.Listener successListener = new ReviewListSuccessListener(resultCallback);
        Response.ErrorListener errorListener = new ReviewListErrorListener(resultCallback);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, request_url, request, type, successListener, errorListener);
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

    private static class ReviewListSuccessListener implements Response.Listener<ResponseNormal<ArrayList<ReviewBaikeListResponse>>>{
        private final ResultCallback resultCallback;

        ReviewListSuccessListener(ResultCallback resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onResponse(ResponseNormal<ArrayList<ReviewBaikeListResponse>> response) {
            // Three outcomes: code 200 with data calls onSuccess; code 200 with null data calls
            // onError with code 0 and the json_parse_fail text; any other code calls onFailure
            // with the server's code and msg, so code 210 becomes onFailure(210, msg).
            if (200 == response.code){
                ArrayList<ReviewBaikeListResponse> responseData = null;
                try {
                    responseData = response.data;
                } catch (Exception e){

                }
                if (responseData != null){
                    resultCallback.onSuccess(responseData);
                } else {
                    resultCallback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                }
            } else {
                resultCallback.onFailure(response.code, response.msg);
            }
        }
    }

    private static class ReviewListErrorListener implements Response.ErrorListener {
        private final ResultCallback resultCallback;

        ReviewListErrorListener(ResultCallback resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Every transport failure reports code 0 with the generic http_error text, and nothing
            // from the VolleyError is passed on.
            resultCallback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
        }
    }
}
