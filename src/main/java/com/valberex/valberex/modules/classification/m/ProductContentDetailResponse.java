/*
 * Response holding a product's content as a list of HtmlToAppContextInfo entries, kept in a field
 * named comments.
 */
package com.valberex.valberex.modules.classification.m;

import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductContentDetailResponse implements Serializable {
	public ArrayList<HtmlToAppContextInfo> comments;
}
