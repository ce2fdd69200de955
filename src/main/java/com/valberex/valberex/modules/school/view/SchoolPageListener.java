package com.valberex.valberex.modules.school.view;

/**
 * Page-level callbacks; SchoolMainFragment implements SchoolMainView, not this interface.
 */
public interface SchoolPageListener {

    void onRefreshFinished();

    void onLoadFinish();

    void onLoadError();

    void onReload();

    void onBannerChanged();

    void onClassSelected();

}
