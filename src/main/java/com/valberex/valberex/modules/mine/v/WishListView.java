package com.valberex.valberex.modules.mine.v;

/**
 * Wish-list screen contract: progress dismissed, refresh finished and data ready after a request.
 */
public interface WishListView {
    void onLoadDismissed();
    void onRefreshFinished();
    void onDataReady();
}
