/*
 * Request for one page of products, built from a search keyword, attribute filters, a sort code
 * and the page position. The ORDER_TYPE constants are the sort codes, and order starts at the
 * default code until the constructor overwrites it.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 请求参数实体
 */
public class ClassificationProductListRequest implements Serializable {
	public static final int ORDER_TYPE_0 = 0; //默认
	public static final int ORDER_TYPE_1 = 1; //人气
	public static final int ORDER_TYPE_2 = 2; //最新
	public static final int ORDER_TYPE_3 = 3; //价格
	/**
	 * The classification activity's price tab sends 3 on its first tap and then alternates between
	 * 3 and 4 on each further tap.
	 */
	public static final int ORDER_TYPE_4 = 4; //价格
	public String keyword;
	public List<ClassificationProductListRequestchild> filter_list;
	public int order = ORDER_TYPE_0;
	public int page;
	public int page_size;

	public ClassificationProductListRequest(String keyword, List<ClassificationProductListRequestchild> filter_list,
										   int order, int page, int page_size) {
		this.keyword = keyword;
		this.filter_list = filter_list;
		this.order = order;
		this.page = page;
		this.page_size = page_size;
	}
}
