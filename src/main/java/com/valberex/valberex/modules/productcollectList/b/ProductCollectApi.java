/*
 * Posts the paging request for the collected-product list through Volley and turns the outcome
 * into one of three ResultCallback calls. Code 200 with a non-null data list goes to onSuccess.
 * Code 200 with null data goes to onError with code 0 and the parse-failure string. Any other code
 * goes to onFailure with the server's code and message. A transport failure goes to onError with
 * code 0 and the HTTP error string.
 */
package com.valberex.valberex.modules.productcollectList.b;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.modules.productcollectList.m.ProductCollectListRequest;
import com.valberex.valberex.modules.productcollectList.m.ProductCollectListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProductCollectApi {

    public static void fetchProducts(ProductCollectListRequest request, final ResultCallback callback,Object tag) {
        // TypeToken keeps the nested generic type that erasure would drop, so Gson can decode data
        // as a list of responses.
        Type type = new TypeToken<ResponseNormal<ArrayList<ProductCollectListResponse>>>() {}.getType();
        Response.Listener<ResponseNormal<ArrayList<ProductCollectListResponse>>> successListener = new Response.Listener<ResponseNormal<ArrayList<ProductCollectListResponse>>>() {
            @Override
            public void onResponse(ResponseNormal<ArrayList<ProductCollectListResponse>> normal) {
                if(200 == normal.code){
                    ArrayList<ProductCollectListResponse> list = null;
                    try{
                        list = normal.data;
                    }
                    catch (Exception e){
                    }
                    if(list != null){
                        callback.onSuccess(list);
                    }
                    else {
                        callback.onError(0,MyApplication.getInstance().getResources().getString(R.string.json_parse_fail));
                    }
                }
                else{
                    callback.onFailure(normal.code,normal.msg);
                }
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(0,MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        };

        GsonRequest<ResponseNormal<ArrayList<ProductCollectListResponse>>> gsonRequest = new GsonRequest<>(Request.Method.POST, "https://m.shop.example/Api/Product/getCollectList", request, type, successListener, errListener);

        // The caller's tag travels with the request to RequestManager; the presenter passes the
        // activity name.
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }

}
