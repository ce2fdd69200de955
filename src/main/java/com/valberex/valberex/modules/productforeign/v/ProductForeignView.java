/*
 * Contract the presenter calls on the screen after every load, first hideLoading and then
 * showData.
 */
package com.valberex.valberex.modules.productforeign.v;

public interface ProductForeignView {
    void hideLoading();

    void showData();
}
