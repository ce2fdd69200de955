package com.valberex.valberex.modules.baike.view;

/**
 * Callbacks for tab, page, refresh, retry and empty-state changes.
 */
public interface BaikeTabCallback {
    void setTabPosition(int tabIndex);

    void setPagePosition(int pagePosition);

    void setRefreshing(boolean isRefreshing);

    void onRetry();

    void setEmptyState(boolean isEmpty);
}
