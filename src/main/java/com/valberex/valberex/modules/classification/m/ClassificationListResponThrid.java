/*
 * One attribute value in the category tree, with its id, name and picture.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

public class ClassificationListResponThrid implements Serializable {
	public int val_id;
	public String val_name;
	public String val_pic;
}
