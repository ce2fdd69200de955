/*
 * Body that ReviewAddActivity fills from the session and the typed text before BaikeReviewApi
 * posts it.
 */
package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

/**
 * 百科点评功能 / 请求
 * 
 */
public class AddBaikeReviewRequest implements Serializable {

	/* 百科ID */
	public int baike_id;
	/* 用户ID */
	public int user_id;

	public String p_token;
	public String s_token;
	/* 点评内容 */
	public String review_info;

}
