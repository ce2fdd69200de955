/*
 * Holds user profile data: picture, name, sex, province and city. clone returns a field-by-field
 * copy, and isUserDetailEqual compares two profiles on every field except the picture.
 */
package com.valberex.valberex.modules.mine.m;

import android.text.TextUtils;

import java.io.Serializable;

public class UserDetailResponse implements Serializable, Cloneable {

	public String user_pic;
	public String user_name;
	public int user_sex;
	public String user_province;
	public String user_city;

	/**************** user detail value ******************/
	public final static int SEX_IS_MAN = 1;
	/**
	 * user_sex uses 1 for man and 0 for woman; an int field that is never set also reads as 0.
	 */
	public final static int SEX_IS_WOMAN = 0;

	/**
	 * 使用此方法拷贝对象，必须实现Cloneable接口
	 */
	@Override
	public UserDetailResponse clone() {
		UserDetailResponse detail = null;
		try {
			// The class implements Cloneable, so Object.clone copies every field here and the
			// catch does not run; String references are shared, and that is harmless because
			// strings are immutable.
			detail = (UserDetailResponse) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return detail;
	}

	/**
	 * Returns true for the same reference, or when name, sex, province and city all match.
	 * user_pic is not compared, and TextUtils.equals treats two nulls as equal, but a null and a
	 * non-null string as different.
	 */
	public boolean isUserDetailEqual(UserDetailResponse detail) {
		if (this == detail) {
			return true;
		}
		if (detail == null) {
			return false;
		}
		if (!TextUtils.equals(this.user_name, detail.user_name)) {
			return false;
		}
		if (this.user_sex != detail.user_sex) {
			return false;
		}
		if (!TextUtils.equals(this.user_province, detail.user_province)) {
			return false;
		}
		if (!TextUtils.equals(this.user_city, detail.user_city)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "UserDetailResponse{" +
			   ", user_name='" + user_name + '\'' +
			   ", user_sex=" + user_sex +
			   ", user_province='" + user_province + '\'' +
			   ", user_city='" + user_city + '\'' +
			   '}';
	}
}
