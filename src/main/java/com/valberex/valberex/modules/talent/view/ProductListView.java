/*
 * Callbacks a presenter uses to end refresh and redraw a product list.
 */
package com.valberex.valberex.modules.talent.view;

public interface ProductListView {

    /**
     * 下拉刷新完毕
     */
    void onRefreshComplete();

    void updateView();

}
