/*
 * Paged request with user id and tokens; page and page_size stay 0 unless the caller sets them.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class MineActionListRequest implements Serializable{

	public int user_id;
	public String p_token;
	public String s_token;
	public int page;
	public int page_size;
}
