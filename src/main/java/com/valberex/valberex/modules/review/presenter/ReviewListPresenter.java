/*
 * Keeps the paging cursor and the loaded pages for one review list screen, and tells an
 * IReviewListView when each load ends. The product or baike request is built from contextId and
 * the current page. The shared ReviewCallback stores the reply under that page and then notifies
 * the view, and getReviewList joins the stored pages. The page number moves on only after a full
 * page, so loading again after a short page fetches that same page again and replaces its entry
 * instead of adding duplicates.
 */
package com.valberex.valberex.modules.review.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.presenter.ReviewListApi;
import com.valberex.valberex.modules.classification.api.ReviewProductListApi;
import com.valberex.valberex.modules.classification.m.ReviewProductListRequest;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.review.m.ReviewBaikeListRequest;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.valberex.valberex.modules.review.v.IReviewListView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads the reviews of one product or one baike entry page by page. Each load fetches the current
 * page, which moves on only after a full page.
 */
public class ReviewListPresenter {
	private IReviewListView view;

	/**
	 * Product id or baike id, by where the list was opened from.
	 */
	private int contextId;
	/**
	 * Paging cursor: starts at 1, and only addPage moves it on.
	 */
	private int page = 1;
	/**
	 * A reply with exactly this many items counts as a full page and moves the cursor on.
	 */
	private int pageSize = 10;
	/**
	 * Pages of reviews keyed by page number as a string.
	 */
	private Map<String, ArrayList<ReviewBaikeListResponse>> cache;

	public ReviewListPresenter(IReviewListView view) {
		this.view = view;
	}

	public void setParams(String comeFrom, int contextId) {
		this.contextId = contextId;
	}

	/**
	 * Created on first use, so every reader and writer of pages goes through here rather than the
	 * field.
	 */
	private Map<String, ArrayList<ReviewBaikeListResponse>> getCache() {
		if (cache == null) {
			cache = new ArrayMap<>();
		}
		return cache;
	}

	/**
	 * A new list on every call, so callers may change it without touching the stored pages; the
	 * review objects themselves are shared.
	 */
	public ArrayList<ReviewBaikeListResponse> getReviewList() {
		ArrayList<ReviewBaikeListResponse> reviews = new ArrayList<>();
		for (String key : getCache().keySet()) {
			// get never returns null here, because addPage stores only non-empty lists.
			reviews.addAll(getCache().get(key));
		}
		return reviews;
	}

	public void loadReviewList(String tag) {
		ReviewProductListRequest request = new ReviewProductListRequest();
		request.product_id = contextId;
		request.user_id = UserSession.getInstance().getUserId();
		request.page = page;
		request.page_size = pageSize;
		// The reply lands in a new ReviewCallback, which reads page at reply time, so no second
		// load should start before this one ends.
		ReviewProductListApi.fetchProductReviews(request, new ReviewCallback(), tag);
	}

	public void loadBaikeReviewList(String tag) {
		ReviewBaikeListRequest request = new ReviewBaikeListRequest();
		request.baike_id = contextId;
		request.user_id = UserSession.getInstance().getUserId();
		request.page = page;
		request.page_size = pageSize;
		ReviewListApi.fetchReviewList(request, new ReviewCallback(), tag);
	}

	private void addPage(ArrayList<ReviewBaikeListResponse> reviews) {
		if (reviews != null && reviews.size() > 0) {
			// Keyed by the current page, so a refetched page overwrites its earlier entry: if page
			// 3 first gave 4 reviews and later 7, the map holds only the 7.
			getCache().put(page + "", reviews);
			// With pageSize 10, a reply of 10 moves the cursor from 2 to 3, while a reply of 7
			// keeps it at 2 and shows the all-loaded toast; an empty or null reply changes nothing
			// and shows no toast.
			if (reviews.size() == pageSize) {
				page++;
			} else {
				ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
			}
		}
	}

	private void finishLoading() {
		if (view != null) {
			view.onRefreshFinished();
			view.onDataLoaded();
		}
	}

	/**
	 * One callback type serves both the product and the baike endpoints, since both deliver an
	 * ArrayList of ReviewBaikeListResponse.
	 */
	private class ReviewCallback implements ResultCallback<ArrayList<ReviewBaikeListResponse>> {
		@Override
		public void onFailure(int code, String msg) {
			// The view is released first, so its refresh indicator stops even when the toast below
			// is skipped for an empty message.
			finishLoading();
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
		}

		@Override
		public void onError(int code, String msg) {
			finishLoading();
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
		}

		@Override
		public void onSuccess(ArrayList<ReviewBaikeListResponse> reviews) {
			// The page is stored before the view is told, so onDataLoaded already sees the new
			// reviews in getReviewList.
			addPage(reviews);
			finishLoading();
		}
	}
}
