/*
 * Typed request callback: onSuccess takes the result; onFinish handles completion.
 */
package com.valberex.valberex.modules.product.view;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFinish();
}
