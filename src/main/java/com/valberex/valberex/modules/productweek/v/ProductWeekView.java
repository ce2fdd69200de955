/*
 * Callbacks the presenter makes after each load finishes: hideLoading first, then refreshContent.
 */
package com.valberex.valberex.modules.productweek.v;

public interface ProductWeekView {
    void hideLoading();

    void refreshContent();
}
