/*
 * One filter entry in a product list request: an attribute id paired with a value, both set only
 * by the constructor.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

public class ClassificationProductListRequestchild implements Serializable {

	private String att_id;
	private String value;

	public ClassificationProductListRequestchild(String att_id, String value) {
		this.att_id = att_id;
		this.value = value;
	}
}
