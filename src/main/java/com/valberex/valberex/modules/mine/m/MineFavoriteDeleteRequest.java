/*
 * Serializable request with a user id, the record id to delete and two token strings.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

/**
 * 删除收藏夹
 * */
public class MineFavoriteDeleteRequest implements Serializable{

	public int user_id;
	public int id;
	public String p_token;
	public String s_token;
}
