/*
 * Callbacks a talent user list screen implements to be told that a load finished.
 */
package com.valberex.valberex.modules.talent.view;

/**
 * The presenter calls hideLoading, then updateList, after each load of talent users.
 */
public interface TalentUserListView {

    public void hideLoading();
    public void updateList();
}
