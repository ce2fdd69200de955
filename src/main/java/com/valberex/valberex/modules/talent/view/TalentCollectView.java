/*
 * Callbacks a view implements to show collect state and hide progress.
 */
package com.valberex.valberex.modules.talent.view;

public interface TalentCollectView {

    void setCollectTalentView(boolean collectState);
    void setHideProgressBar();
}
