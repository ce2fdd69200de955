/*
 * A Volley request that sends any object as JSON and returns the reply parsed into any type, Class
 * or generic Type alike. Volley asks getParams for the form body, calls parseNetworkResponse on a
 * worker thread, then hands the parsed value to deliverResponse for the caller's listener. Any
 * encoding or JSON syntax error becomes a ParseError, which reaches the error listener.
 */
package com.valberex.valberex.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the request object as JSON in the form field "p" and parses the reply with Gson into the
 * given type.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One Gson shared by all requests; a Gson instance is thread-safe.
     */
    private static final Gson gson = new Gson();

    private final Object requestBody;
    private final Type responseType;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Object requestBody, Type responseType,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.requestBody = requestBody;
        this.responseType = responseType;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Volley form-encodes these params as the body of POST and PUT requests; a null body is
        // sent as the text null.
        params.put("p", gson.toJson(requestBody));
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = gson.fromJson(json, responseType);
            // The cache entry built from the response headers lets DiskBasedCache store the reply.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Called by Volley's delivery, which runs on the main thread unless the queue is set up
        // otherwise.
        listener.onResponse(response);
    }
}
