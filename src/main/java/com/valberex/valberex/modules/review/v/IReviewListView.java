/*
 * Callbacks a review list screen implements to learn that a page load has ended.
 */
package com.valberex.valberex.modules.review.v;

/**
 * Both methods are called, in this order, after every review load, whether it succeeded or failed.
 */
public interface IReviewListView {
	void onRefreshFinished();

	void onDataLoaded();
}
