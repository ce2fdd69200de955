/*
 * Callback that reports a selected sort order as an int code.
 */
package com.valberex.valberex.modules.classification.view;

public interface OrderSelectListener {

	public void onOrderSelected(int orderType);
}
