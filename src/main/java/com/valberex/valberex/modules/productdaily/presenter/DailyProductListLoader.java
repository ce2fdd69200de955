/*
 * Sends the paged daily-list request as a POST through RequestManager and maps each outcome onto
 * one ResultCallback method. A server code of 200 with a non-null data list goes to onSuccess. A
 * 200 without a list goes to onError with the parse-failure string. Any other server code goes to
 * onFailure with the server's code and message. A transport failure goes to onError with the
 * network-error string.
 */
package com.valberex.valberex.modules.productdaily.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.modules.productdaily.m.DailyProductListRequest;
import com.valberex.valberex.modules.productdaily.m.DailyProductListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DailyProductListLoader {

    public static void requestDailyList(DailyProductListRequest request, final ResultCallback callback, Object tag){
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse the nested list into DailyProductListResponse objects; a plain class literal would
        // lose the element type.
        Type responseType = new TypeToken<ResponseNormal<ArrayList<DailyProductListResponse>>>() {}.getType();
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, "https://m.shop.example/Api/Product/getDailyList", request , responseType,
                new Response.Listener<ResponseNormal<ArrayList<DailyProductListResponse>>>() {
                    @Override
                    public void onResponse(ResponseNormal<ArrayList<DailyProductListResponse>> response) {
                        if (200 == response.code) {
                            ArrayList<DailyProductListResponse> list = null;
                            try{
                                list = response.data;
                            }catch(Exception e){

                            }
                            // A reply with code 200 but no data field parses to a null list and is
                            // reported as a parse failure, not as an empty success.
                            if(  list!= null){
                                callback.onSuccess(list);
                            }else{
                                // Code 0 marks a local failure rather than a server code; both
                                // onError paths use it, so callers cannot tell them apart by code.
                                callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                            }
                        } else {//服务器返回错误信息
                            callback.onFailure(response.code, response.msg);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        //网络错误
                        callback.onError(0, MyApplication.getInstance().getResources().getString(R.string.http_error));
                    }
                });

        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

}
