/*
 * Callbacks a favorites screen offers: end loading and redraw the list.
 */
package com.valberex.valberex.modules.mine.v;

public interface FavoriteListView {
    void hideLoading();
    void refreshList();
}
