/*
 * Sends a POST that removes an item from the user's wish list and reports the outcome through a
 * ResultCallback. The reply is parsed with an untyped data field. A body code of 200 passes the
 * whole parsed response to onSuccess, and other codes go to onFailure. Transport errors go to
 * onError with a localized message. The request is queued on RequestManager under the caller's
 * tag.
 */
package com.valberex.valberex.modules.mine.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineWishDeleteRequest;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpStatus;

import java.lang.reflect.Type;

public class MineWishDeleteApi {

    public static void deleteWish(MineWishDeleteRequest wishDeleteRequest, final ResultCallback resultCallback, Object tag)
    {
        String url= "https://m.app.example/Api/Product/disCollect";
        // With Object as the type argument, Gson parses data into its generic forms (maps, lists,
        // strings, numbers) and not into a model class.
        Type type= new TypeToken<ResponseNormal<Object>>(){}.getType();
        final GsonRequest<ResponseNormal<Object>> gsonRequest =
                new GsonRequest<ResponseNormal<Object>>(Request.Method.POST,
                        url,
                        wishDeleteRequest,
                        type
                        ,new Response.Listener<ResponseNormal<Object>>() {
                    @Override
                    public void onResponse(ResponseNormal<Object> response) {
                        // The decision uses the code in the body; e.g. code 200 is a success, and
                        // 500 in the body goes to onFailure even though the HTTP exchange itself
                        // worked.
                        if (HttpStatus.SC_OK == response.code) {
                            // Unlike the other delete calls here, the full ResponseNormal is
                            // forwarded, so the callback gets the server's msg and raw data.
                            resultCallback.onSuccess(response);
                        } else {
                            resultCallback.onFailure(response.code, response.msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // All Volley failures map to code 0 with the http_error string.
                        resultCallback.onError(0, MyApplication.getInstance().getResources().getString(
                                R.string.http_error));
                    }
                });

        RequestManager requestManager =RequestManager.getInstance();
        requestManager.addRequest(gsonRequest,tag);
    }
}
