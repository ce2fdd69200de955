/*
 * Callbacks after collecting a special: a new collect flag, hiding progress, and raising the
 * count.
 */
package com.valberex.valberex.modules.special.view;

public interface SpecialStateView {
    void updateCollectFlag(int isCollect);

    void dismissLoading();

    void incrementCollectCount();
}
