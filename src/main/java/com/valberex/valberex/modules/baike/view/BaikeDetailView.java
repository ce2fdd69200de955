package com.valberex.valberex.modules.baike.view;

import com.valberex.valberex.modules.baike.m.BaikeDetailResponse;

/**
 * Contract for the baike detail screen: reviews, loading state, error code, and the loaded detail.
 */
public interface BaikeDetailView {
    void showReviews();

    void stopLoading();

    void showErrorCode(int errorCode);

    void showDetail(BaikeDetailResponse data);
}
