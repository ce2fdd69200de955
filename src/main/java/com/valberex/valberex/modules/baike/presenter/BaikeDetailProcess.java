/*
 * Runs a detail screen. It keeps one request for the detail and one for the first page of reviews,
 * stores their results, and reports to a BaikeDetailView. setBaikeId must be called before load,
 * because load dereferences the detail request that setBaikeId creates. The two fetches run
 * separately; each callback marks its side done, and stopLoading fires once both are marked. The
 * done flags are only ever set to true in this class, so after the first pair completes, each
 * later completion calls stopLoading again.
 */
package com.valberex.valberex.modules.baike.presenter;

import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.m.BaikeDetailRequest;
import com.valberex.valberex.modules.baike.m.BaikeDetailResponse;
import com.valberex.valberex.modules.baike.m.BaikeProductInfo;
import com.valberex.valberex.modules.baike.view.BaikeDetailView;
import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.review.m.ReviewBaikeListRequest;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;

public class BaikeDetailProcess {
    /**
     * Used to log each outgoing detail request and each successful response.
     */
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, "BaikeDetailProcess");

    private BaikeDetailView view;
    private boolean detailOk = true;

    private BaikeDetailRequest baikeRequest;
    private ReviewBaikeListRequest reviewRequest;
    private ArrayList<ReviewBaikeListResponse> reviews;

    private boolean detailLoaded = false;
    private boolean reviewsLoaded = false;
    private BaikeDetailResponse baikeResponse;

    public BaikeDetailProcess(BaikeDetailView view) {
        this.view = view;

        // Reviews always start at page 1 with 5 entries per page; nothing here changes the page.
        reviewRequest = new ReviewBaikeListRequest();
        reviewRequest.page = 1;
        reviewRequest.page_size = 5;
    }

    /**
     * Both requests get the same id; the detail request is created once and then reused on later
     * calls.
     */
    public void setBaikeId(int baike_id) {
        if (baikeRequest == null) {
            baikeRequest = new BaikeDetailRequest();
        }
        reviewRequest.baike_id = baike_id;
        baikeRequest.baike_id = baike_id;
    }

    public BaikeDetailResponse getDetail() {
        return baikeResponse;
    }

    public int getCollectCount() {
        // Returns 0 until a detail has loaded successfully.
        return baikeResponse != null ? baikeResponse.collect_count : 0;
    }
    public int getPraiseCount() {
        return baikeResponse != null ? baikeResponse.praise_count : 0;
    }

    /**
     * Creates an empty list lazily, so callers never get null; a successful review load replaces
     * this instance.
     */
    public ArrayList<ReviewBaikeListResponse> getReviews() {
        if (reviews == null) {
            reviews = new ArrayList<>();
        }
        return reviews;
    }

    /**
     * Returns null rather than an empty list when there is no detail or its product list is
     * missing or empty.
     */
    public ArrayList<BaikeProductInfo> getProducts() {
        if (baikeResponse != null && baikeResponse.product_list != null && baikeResponse.product_list.size() > 0)
            return baikeResponse.product_list;
        return null;
    }
    /**
     * Null before a successful load; after one, it returns the content field as parsed, which may
     * itself be null.
     */
    public ArrayList<HtmlToAppContextInfo> getContents() {
        if (baikeResponse != null)
            return baikeResponse.content;
        return null;
    }

    public void load(String tag) {
        // The user id is read from the session on every load, so a reload picks up the current
        // login.
        baikeRequest.user_id = UserSession.getInstance().getUserId();
        logger.logObject("BaikeDetailProcess >> " + baikeRequest.toString());
        BaikeDetailApi.fetch(baikeRequest, new DetailCallback(), tag);
    }

    public void loadReviews(String tag) {
        // Results reach ReviewCallback, which stores non-null lists and marks the reviews side
        // done.
        ReviewListApi.fetchReviewList(reviewRequest, new ReviewCallback(), tag);
    }

    /**
     * The ready check runs before showReviews, so stopLoading can reach the view before the
     * reviews are shown.
     */
    private void onReviewsLoaded(boolean ok) {
        reviewsLoaded = true;
        refreshIfReady();
        if (ok && view != null) {
            view.showReviews();
        }
    }

    /**
     * The ok flag is not used; the branch depends only on whether any detail is stored, so a
     * failed reload after an earlier success shows the earlier detail with code 8.
     */
    private void onDetailLoaded(boolean ok) {
        detailLoaded = true;
        // When the view is null, the ready check is skipped too, though the done flag is already
        // set.
        if (view != null) {
            refreshIfReady();
            if(getDetail()==null){
                view.showErrorCode(0);
            }else{
                view.showErrorCode(8);
                view.showDetail(getDetail());
            }            
        }
    }

    /**
     * stopLoading fires on whichever load finishes last, once both are marked done.
     */
    private void refreshIfReady() {
        if (isReady() && view != null) {
            view.stopLoading();
        }
    }

    public boolean isReady() {
        return detailLoaded && reviewsLoaded;
    }

    /**
     * Failure and error both mark the reviews as done and keep whatever list was stored before.
     */
    private class ReviewCallback implements ResultCallback<ArrayList<ReviewBaikeListResponse>> {
        @Override
        public void onFailure(int code, String msg) {
            onReviewsLoaded(false);
        }

        @Override
        public void onError(int code, String msg) {
            onReviewsLoaded(false);
        }

        @Override
        public void onSuccess(ArrayList<ReviewBaikeListResponse> response) {
            // A null success keeps the previous list but still reports ok, so showReviews runs.
            if (response != null) {
                reviews = response;
            }
            onReviewsLoaded(true);
        }
    }

    private class DetailCallback implements ResultCallback<BaikeDetailResponse> {
        @Override
        public void onFailure(int code, String msg) {
            // The toast appears only when the message is non-empty.
            detailOk = false;
            onDetailLoaded(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            detailOk = false;
            onDetailLoaded(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onSuccess(BaikeDetailResponse response) {
            // A null response leaves any earlier detail in place, and onDetailLoaded then shows
            // it.
            if (response != null) {
                logger.logObject("BaikeDetailProcess >> " + response.toString());
                baikeResponse = response;
            }
            onDetailLoaded(true);
        }
    }
}
