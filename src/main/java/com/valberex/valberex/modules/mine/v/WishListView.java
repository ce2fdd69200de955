package com.valberex.valberex.modules.mine.v;

/**
 * Wish-list screen contract: loading shown and hidden around a request, plus failure.
 */
public interface WishListView {
    void showLoading();
    void onLoadFailed();
    void hideLoading();
}
