/*
 * Callbacks through which the daily sign list logic changes its screen, without that logic holding
 * any Android view class.
 */
package com.valberex.valberex.modules.productdailynew.v;

/**
 * Screen hooks of DailySignListProcess. onRefreshComplete follows every reply; a total of 0 gives
 * setCanDailySignRadom(true) and setYaoYiYaoView, any other total setCanDailySignRadom(false) and
 * setDailyHistoryListView.
 */
public interface DailySignListView {
    void setYaoYiYaoView();

    void setDailyHistoryListView();

    void setDailySignRadomView();

    void setCanDailySignRadom(boolean needCheckCanSignRadom);

    void onRefreshComplete();
}
