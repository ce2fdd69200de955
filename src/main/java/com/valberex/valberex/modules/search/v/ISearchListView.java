/*
 * Callbacks a search result screen implements to learn that a search page load ended.
 */
package com.valberex.valberex.modules.search.v;

/**
 * Both methods are called, in this order, after every search load, whether it succeeded or failed.
 */
public interface ISearchListView {
	void onLoadFinished();

	void onDataLoaded();
}
