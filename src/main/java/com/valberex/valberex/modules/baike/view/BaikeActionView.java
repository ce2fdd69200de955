/*
 * The flag and boolean arguments pass through as given; their meaning is set by the implementing
 * screen and whoever calls it.
 */
package com.valberex.valberex.modules.baike.view;

/**
 * Callbacks for the collect and praise state and counts, and for the end of an action.
 */
public interface BaikeActionView {
    void setCollectState(int collectFlag);

    void setPraiseState(int praiseFlag);

    void showCollectCount(boolean plusOne);

    void hideProgress();

    void showPraiseCount(boolean plusOne);
}
