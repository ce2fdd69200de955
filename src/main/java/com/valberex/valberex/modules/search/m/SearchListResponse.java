/*
 * Serializable search result with a status code and message plus two separate lists: special
 * topics in topic_data and products in data.
 */
package com.valberex.valberex.modules.search.m;

import com.valberex.valberex.modules.classification.m.ClassificationProductListResponse;
import com.valberex.valberex.modules.home.m.SpecialListResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索列表
 */
public class SearchListResponse implements Serializable {

	public int code;
	public String msg;
	public ArrayList<SpecialListResponse> topic_data;//专题
	public ArrayList<ClassificationProductListResponse> data;//商品
}
