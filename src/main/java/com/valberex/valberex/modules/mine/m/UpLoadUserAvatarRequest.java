/*
 * Request carrying a user id, a token and a picture string; toString renders all three fields as
 * name=value pairs.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class UpLoadUserAvatarRequest implements Serializable{

	public int user_id;
	public String s_token;
	public String user_pic;

	@Override
	public String toString() {
		return "UpLoadUserAvatarRequest{" +
				"user_id=" + user_id +
				", s_token='" + s_token + '\'' +
				", user_pic='" + user_pic + '\'' +
				'}';
	}
}
