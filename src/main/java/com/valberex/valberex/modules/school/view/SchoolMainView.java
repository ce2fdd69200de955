/*
 * Callbacks the school screen implements to end a refresh and redraw its sections.
 */
package com.valberex.valberex.modules.school.view;

public interface SchoolMainView {

    void onRefreshComplete();

    void updateSchoolActionAdapter();

    void updateSchoolBaikeAdapter();

    void updateSchoolClassAdapter();
}
