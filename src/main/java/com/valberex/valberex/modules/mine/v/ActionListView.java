/*
 * None of the calls take arguments, so any result must reach the screen by some other means.
 */
package com.valberex.valberex.modules.mine.v;

/**
 * Action-list screen contract: progress dismissed, refresh finished and data ready after a request.
 */
public interface ActionListView {
    void onLoadDismissed();
    void onRefreshFinished();
    void onDataReady();
}
