/*
 * ClassificationListFragment's implementation reloads all categories and then reopens this index
 * once they arrive.
 */
package com.valberex.valberex.modules.classification.v;

/**
 * Tells the category screen that the list of the given top-level index is to be reloaded.
 */
public interface OnCategorySelectedListener {

	public void onCategorySelected(int type);
}
