/*
 * Serializable request with a user id, the product id to remove and two token strings.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

/**
 * 取消心愿
 * */
public class MineWishDeleteRequest implements Serializable{
	
	public int user_id;
	public int product_id;
	public String p_token;
	public String s_token;
}
