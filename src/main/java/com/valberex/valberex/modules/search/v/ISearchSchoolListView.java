/*
 * Callbacks a baike search screen implements to learn that a page load ended.
 */
package com.valberex.valberex.modules.search.v;

/**
 * Both methods are called, in this order, after every baike search load, whether it succeeded or
 * failed.
 */
public interface ISearchSchoolListView {
	void onLoadFinished();

	void onDataLoaded();
}
