/*
 * Two callbacks a list screen exposes: update its list and end a refresh.
 */
package com.valberex.valberex.modules.baike.view;

public interface BaikeListView {
    void updateBaikeListView();
    void onRefreshComplete();
}
