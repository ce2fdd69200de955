/*
 * Callback the presenter uses to ask its screen to redraw after a successful load.
 */
package com.valberex.valberex.modules.productdaily.v;

public interface ProductListView {
    void updateView();
}
