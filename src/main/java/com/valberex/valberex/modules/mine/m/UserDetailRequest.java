/*
 * Request for one user's details; the only constructor sets both the user id and the token.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class UserDetailRequest implements Serializable{
	
	public int user_id;
	public String s_token;
	
	public UserDetailRequest(int user_id, String s_token) {
		super();
		this.user_id = user_id;
		this.s_token = s_token;
	}
}
