/*
 * Callback a presenter uses to hand a loaded result to its view.
 */
package com.valberex.valberex.modules.search.view;

public interface SearchKeysListener<T> {
    public void onResult(T result);
}
