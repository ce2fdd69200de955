/*
 * Request carrying a user id, a token and the full editable profile: picture, name, sex, province
 * and city.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class UserDetailSaveRequest implements Serializable{

	public int user_id;
	public String s_token;
	public String user_pic;
	public String user_name;
	public int user_sex;
	public String user_province;
	public String user_city;

	/**
	 * The output starts with the class name and lists all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "UserDetailSaveRequest{" +
				"user_id=" + user_id +
				", s_token='" + s_token + '\'' +
				", user_pic='" + user_pic + '\'' +
				", user_name='" + user_name + '\'' +
				", user_sex=" + user_sex +
				", user_province='" + user_province + '\'' +
				", user_city='" + user_city + '\'' +
				'}';
	}
}
