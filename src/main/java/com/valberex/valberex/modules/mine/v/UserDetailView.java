package com.valberex.valberex.modules.mine.v;

import com.valberex.valberex.modules.mine.m.UserDetailResponse;

/**
 * User-detail screen contract: detail data, save-button state, profile saved and loading hidden.
 */
public interface UserDetailView {
    void showUserDetail(UserDetailResponse data);
    void refreshSaveButton();
    void onProfileUpdated();
    void hideLoading();
}
