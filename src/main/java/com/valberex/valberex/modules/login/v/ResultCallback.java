/*
 * Single-method callback that hands a result of type T back to its caller.
 */
package com.valberex.valberex.modules.login.v;

/**
 * 回调接口
 */
public interface ResultCallback<T> {

    void onResult(T result);

}
