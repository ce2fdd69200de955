package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

/**
 * 百科点评列表 / 请求
 * 
 */
public class ReviewBaikeListRequest implements Serializable {

	/**
	 * ID of the baike entry whose reviews are being listed.
	 */
	public int baike_id;
	/* 当前登录用户ID */
	public int user_id;

	/***** 以下是分页字段 *****/
	/* 当前页码 */
	public int page;
	/* 分页尺寸 */
	public int page_size;

}
