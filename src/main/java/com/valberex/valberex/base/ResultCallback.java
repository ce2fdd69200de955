/*
 * Callback with one success path that carries the result and two failure paths, each given a
 * status code and a message.
 */
package com.valberex.valberex.base;

public interface ResultCallback<T> {

    public void onSuccess(T result);

    public void onFailure(int statusCode, String error_msg);
    public void onError(int statusCode, String error_msg);

}
