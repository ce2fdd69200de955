/*
 * Top level of the category attribute tree: a category's id and name with the list of attributes
 * under it.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;
import java.util.List;

public class ClassificationListResponse implements Serializable {
	public List<ClassificationListResponseSecond> att_notes;
	public String category_id;
	public String category_name;
}
