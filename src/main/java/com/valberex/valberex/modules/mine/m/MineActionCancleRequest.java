/*
 * Serializable request carrying a user id, a target record id and two token strings.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class MineActionCancleRequest implements Serializable{

	public int user_id;
	public int id;
	public String p_token;
	public String s_token;
}
