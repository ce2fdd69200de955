/*
 * Paged request with user id and tokens; the defaults ask for page 1 with 5 items per page.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

/**
 * 心愿单列表
 * */
public class MineWishRequest implements Serializable{

	public int user_id;
	public String p_token;
	public String s_token;
	
	
	public int page = 1;
	public int page_size = 5;
}
