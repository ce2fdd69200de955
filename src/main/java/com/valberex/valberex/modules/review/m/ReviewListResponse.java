package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

/**
 * One review row as shown in the review list.
 */
public class ReviewListResponse implements Serializable {

	public int review_id;//评论id
	public String user_pic;//评论用户头像url
	public String user_name;//评论用户名
	public String create_time;//评论发表时间
	
	public String review_info;//评论文本
	public int praise_count;//点赞数
	
	public int praise_flag;//点赞状态
}
