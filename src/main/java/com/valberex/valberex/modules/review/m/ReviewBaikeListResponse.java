/*
 * One entry of the baike review list, read field by field by BaikeReviewAdapter to fill a row.
 */
package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

/**
 * 百科点评列表 / 响应
 * 
 */
public class ReviewBaikeListResponse implements Serializable {

	// 评论用户名
	public String user_name;
	// 评论用户头像
	public String user_pic;
	public String create_time;
	public int praise_count;
	public int praise_flag;
	/* 用户点评ID */
	public int review_id;
	/* 点评内容 */
	public String review_info;

}
