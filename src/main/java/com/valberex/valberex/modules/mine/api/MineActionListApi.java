/*
 * Fetches one page of the user's bookings with a POST and hands the parsed list to a
 * ResultCallback. The page number, page size and tokens all come from the request object the
 * caller fills in. The body's code field picks success or failure, and a success with no data is
 * turned into a parse error. Network failures are reported through onError. The request is queued
 * on RequestManager under the caller's tag.
 */
package com.valberex.valberex.modules.mine.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineActionListRequest;
import com.valberex.valberex.modules.mine.m.MineActionListResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MineActionListApi {

    public static void getBookList(MineActionListRequest actionListRequest,
                                   final ResultCallback resultCallback, Object tag) {
        String url = "https://m.app.example/Api/Exercise/getBookList";

        // The TypeToken captures the nested generic type, so Gson parses data as an ArrayList of
        // MineActionListResponse rather than raw maps.
        Type type = new TypeToken<ResponseNormal<ArrayList<MineActionListResponse>>>() {
        }.getType();

        GsonRequest<ResponseNormal<ArrayList<MineActionListResponse>>> actionList =
                new GsonRequest<ResponseNormal<ArrayList<MineActionListResponse>>>
                        (Request.Method.POST, url, actionListRequest, type,
                                new Response.Listener<ResponseNormal<ArrayList<MineActionListResponse>>>() {
                                    @Override
                                    public void onResponse(ResponseNormal<ArrayList<MineActionListResponse>> response) {
                                        // Only a body code of 200 is treated as success; the
                                        // transport status has already passed Volley by this
                                        // point.
                                        if (HttpStatus.SC_OK == response.code) {
                                            ArrayList<MineActionListResponse> mList = null;
                                            try {
                                                mList = response.data;
                                            } catch (Exception e) {

                                            }
                                            // Only a missing data field counts as a parse failure
                                            // here. An empty JSON array parses to an empty list
                                            // and still reaches onSuccess, where the presenter
                                            // treats it as the end of the list.
                                            if (mList != null) {
                                                resultCallback.onSuccess(mList);
                                            } else {
                                                // A null list (e.g. body {"code":200} with no data)
                                                // is reported with code 0 and the json_parse_fail
                                                // text.
                                                resultCallback.onError(0, MyApplication.getInstance()
                                                        .getResources().getString(
                                                                R.string.json_parse_fail));
                                            }
                                        } else {
                                            // The server's own code and msg are passed through
                                            // unchanged, so the caller can show msg directly.
                                            resultCallback.onFailure(response.code, response.msg);
                                        }
                                    }

                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors of any kind collapse to code 0 with the generic
                                // http_error text; the VolleyError details are not forwarded.
                                resultCallback.onError(0, MyApplication.getInstance().getResources().getString(
                                        R.string.http_error));
                            }
                        });

        RequestManager requestManager = RequestManager.getInstance();
        requestManager.addRequest(actionList,tag);
    }

}
