/*
 * Request body asking for the attribute tree of one category, whose id is fixed at construction.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

public class ClassificationListRequest implements Serializable {

	private int category_id;


	public ClassificationListRequest(int category_id) {
		this.category_id = category_id;
	}

}
