/*
 * Middle level of the category tree: one attribute, its id and name, and the values it can take.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;
import java.util.List;

public class ClassificationListResponseSecond implements Serializable {
	public String att_id;
	public String att_name;
	public List<ClassificationListResponThrid> val_notes;

}
