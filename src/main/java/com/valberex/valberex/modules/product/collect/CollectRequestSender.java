/*
 * Sends the add-to-collection POST through Volley and turns the reply into exactly one call on the
 * given ResultCallback. The request object, URL and a generic target type are handed to
 * GsonRequest, and the request is queued in RequestManager under the caller's tag. When a reply
 * arrives, a code of 200 goes to onSuccess with the payload, and any other server code goes to
 * onFailure with the server's code and message. A transport-level VolleyError goes to onError
 * instead.
 */
package com.valberex.valberex.modules.product.collect;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResponseNormal;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.modules.product.m.AddProductCollectRequest;
import com.valberex.valberex.modules.product.m.AddProductCollectResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CollectRequestSender {

    public static void send(AddProductCollectRequest request, final ResultCallback callback, Object tag) {
        // API地址
        String url = "https://m.shop.example/Api/Product/collect";
        // 将返回JSON转换成指定的格式 ResponseNormal,带有泛型
        Type clazz = new TypeToken<ResponseNormal<AddProductCollectResponse>>() {
        }.getType();
        // Local classes capture the final callback parameter, so each send call builds its own
        // listener pair bound to that caller.
        class CollectSuccessListener implements Response.Listener<ResponseNormal<AddProductCollectResponse>> {
            @Override
            public void onResponse(ResponseNormal<AddProductCollectResponse> response) {
                // Only an exact 200 counts as success; for example, 210 is passed on unchanged to
                // onFailure.
                if (200 == response.code) {
                    AddProductCollectResponse data = null;
                    try {
                        data = response.data;
                    } catch (Exception ignored) {
                    }
                    callback.onSuccess(data);
                } else {
                    // 业务错误
                    callback.onFailure(response.code, response.msg);
                }
            }
        }
        // The VolleyError details are dropped; every network failure reports code 0 and the app's
        // http_error string.
        class CollectErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 网络请求错误
                callback.onError(0,
                        MyApplication.getInstance().getResources().getString(R.string.http_error));
            }
        }
        // 单一对象执行网络请求
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, url, request, clazz,
                new CollectSuccessListener(), new CollectErrorListener());
        // 将GsonRequest放入队列
        RequestManager.getInstance().addRequest(gsonRequest, tag);
    }
}
