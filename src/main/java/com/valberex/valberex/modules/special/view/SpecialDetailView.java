/*
 * Callbacks the special screen gets from its loader: the detail, the product list, and a signal
 * when a request finishes.
 */
package com.valberex.valberex.modules.special.view;

import com.valberex.valberex.modules.special.m.SpecialDetailReponse;
import com.valberex.valberex.modules.special.m.SpecialProductReponse;

import java.util.ArrayList;

public interface SpecialDetailView {
    void showSpecialDetail(SpecialDetailReponse specialDetail);

    void showProducts(ArrayList<SpecialProductReponse> products);

    void onRequestFinished();
}
