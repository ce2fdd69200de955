/*
 * Callbacks for a finished refresh and for a loaded detail or one of four lists.
 */
package com.valberex.valberex.modules.school.view;

public interface SchoolPageListener {

    void onRefreshFinished();

    void onDetailLoaded();

    void onBaikeListLoaded();

    void onActionListLoaded();

    void onSpecialListLoaded();

    void onProductsLoaded();

}
