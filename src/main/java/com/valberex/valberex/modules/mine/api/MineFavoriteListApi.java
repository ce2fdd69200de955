/*
 * Fetches one page of the user's favorites with a POST and passes the parsed list to a
 * ResultCallback. The paging and session fields come from the request object the caller prepares.
 * A body code of 200 with a non-null data list is a success. A 200 without data is reported as a
 * parse error, other codes go to onFailure, and transport errors go to onError. The request is
 * queued on RequestManager under the caller's tag.
 */
package com.valberex.valberex.modules.mine.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineFavoriteRequest;
import com.valberex.valberex.modules.mine.m.MineFavoriteRespone;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MineFavoriteListApi {

    public static void getFavoriteList(MineFavoriteRequest favoriteRequest, final ResultCallback resultCallback, Object tag)
    {
        String url= "https://m.app.example/Api/Collect/getListByUser";

        // The TypeToken keeps the nested generic type, so data parses into MineFavoriteRespone
        // objects and not into raw maps.
        Type type=new TypeToken<ResponseNormal<ArrayList<MineFavoriteRespone>>>(){}.getType();

        GsonRequest<ResponseNormal<ArrayList<MineFavoriteRespone>>> favoriteListRequest=
                new GsonRequest<ResponseNormal<ArrayList<MineFavoriteRespone>>>(Request.Method.POST,
                        url,
                        favoriteRequest,
                        type,
                        new Response.Listener<ResponseNormal<ArrayList<MineFavoriteRespone>>>() {
                    @Override
                    public void onResponse(ResponseNormal<ArrayList<MineFavoriteRespone>> response) {
                        // This checks the code field in the parsed body. Any other value, even
                        // with a successful HTTP exchange, goes to onFailure.
                        if(HttpStatus.SC_OK==response.code)
                        {
                            ArrayList<MineFavoriteRespone> mList = null;
                            try{
                                mList = response.data;
                            }catch (Exception e)
                            {

                            }

                            // An empty array is non-null and so counts as success; only a missing
                            // data field is reported as json_parse_fail with code 0.
                            if(mList!=null)
                            {
                                resultCallback.onSuccess(mList);
                            }else {
                                resultCallback.onError(0, MyApplication.getInstance().getResources().getString(
                                        R.string.json_parse_fail));
                            }
                        }else {
                            // The server's code and msg are passed straight through to the
                            // callback.
                            resultCallback.onFailure(response.code,response.msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are reported with code 0 and the generic http_error text;
                        // the VolleyError itself is dropped.
                        resultCallback.onError(0, MyApplication.getInstance().getResources().getString(
                                R.string.http_error));
                    }
                });

        RequestManager requestManager=RequestManager.getInstance();
        requestManager.addRequest(favoriteListRequest,tag);
    }
}
