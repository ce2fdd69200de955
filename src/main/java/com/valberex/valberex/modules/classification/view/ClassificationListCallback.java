/*
 * Callback through which a loaded list of top-level category entries is handed to a view.
 */
package com.valberex.valberex.modules.classification.view;

import com.valberex.valberex.modules.classification.m.ClassificationListResponse;

import java.util.ArrayList;

public interface ClassificationListCallback {

	public void onUpdate(ArrayList<ClassificationListResponse> listResponses);

}
