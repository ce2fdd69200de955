/*
 * Presenter callbacks after each load: hideLoading first, then updateList.
 */
package com.valberex.valberex.modules.productcollectList.v;

public interface ProductCollectView {
    void hideLoading();
    void updateList();
}
