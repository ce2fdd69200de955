/*
 * Sends a POST that cancels one booking and reports the outcome through a ResultCallback.
 * GsonRequest serializes the request object, and the reply is parsed into ResponseNormal. The code
 * field in the reply body decides between onSuccess and onFailure. Network or parse errors go to
 * onError. The request is queued through RequestManager under the caller's tag.
 */
package com.valberex.valberex.modules.mine.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineActionCancleRequest;
import com.valberex.valberex.modules.mine.m.MineActionCancleResponse;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;

/**
 * 取消报名
 */
public class MineActionCancelApi {
    /**
     * 取消报名
     * @param actionCancleRequest
     * @param resultCallback
     * @param tag 取消报名请求tag
     */
    public static void cancelBook(MineActionCancleRequest actionCancleRequest,final ResultCallback resultCallback,Object tag)
    {
        String url= "https://m.app.example/Api/Exercise/cancelBook";
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // build ResponseNormal<MineActionCancleResponse>; a plain class literal would lose the
        // type argument.
        Type type=new TypeToken<ResponseNormal<MineActionCancleResponse>>(){
        }.getType();

        GsonRequest<ResponseNormal<MineActionCancleResponse>> actionRequest=new GsonRequest<ResponseNormal<MineActionCancleResponse>>(Request.Method.POST,
                url, actionCancleRequest, type, new Response.Listener<ResponseNormal<MineActionCancleResponse>>() {
            @Override
            public void onResponse(ResponseNormal<MineActionCancleResponse> response) {
                // This checks the code inside the JSON body, not the HTTP status. A body with code
                // 200 counts as success, and any other code (e.g. 401) goes to onFailure with the
                // server's msg.
                if (HttpStatus.SC_OK==response.code)
                {
                    // The parsed data is dropped and null is passed, so callers must not read the
                    // argument.
                    resultCallback.onSuccess(null);
                }else{
                    resultCallback.onFailure(response.code, response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Code 0 marks a local failure (network or unparseable reply), which keeps it
                // apart from server codes that arrive through onFailure.
                resultCallback.onError(0, MyApplication.getInstance().getResources().getString(
                        R.string.http_error));
            }
        });

        RequestManager requestManager=RequestManager.getInstance();
        requestManager.addRequest(actionRequest, tag);
    }
}
