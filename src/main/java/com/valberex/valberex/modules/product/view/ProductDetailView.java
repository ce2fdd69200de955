/*
 * Operations a product detail screen exposes: loading, toggling, collect state.
 */
package com.valberex.valberex.modules.product.view;

public interface ProductDetailView {
    void dismissLoading();

    void onToggle(boolean isOn);

    void setCollectState(int state);

    void onSwitched(int collectFlag, int position);
}
