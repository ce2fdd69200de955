/*
 * Serializable request naming the product, the user and which page of reviews to fetch.
 */
package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

public class ReviewProductListRequest implements Serializable {

	public int product_id;//商品id
	public int page;//页码
	public int page_size;//分页显示的大小
	public int user_id;//用户id
}
