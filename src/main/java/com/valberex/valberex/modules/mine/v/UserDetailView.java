package com.valberex.valberex.modules.mine.v;

import com.valberex.valberex.modules.mine.m.UserDetailResponse;

/**
 * User-detail screen contract: detail data, loading state and failure.
 */
public interface UserDetailView {
    void showDetail(UserDetailResponse data);
    void showLoading();
    void onLoadFailed();
    void hideLoading();
}
