package com.valberex.valberex.modules.talent.view;

/**
 * Callbacks for the share and product-list actions of a talent screen.
 */
public interface TalentActionListener {

    public void onShareClick();
    public void onProductListClick();
}
