/*
 * One serializable activity entry, whose activity_type picks a kind from the constants below;
 * toString prints every field.
 */
package com.valberex.valberex.modules.home.m;

import java.io.Serializable;

public class ActivityListResponse implements Serializable {

	/**
	 * Values compared against activity_type; nothing in this class checks that a received value is
	 * one of them.
	 */
	public static final int ACTIVITY_TYPE_URL = 0;
	public static final int ACTIVITY_TYPE_SPECIAL = 1;
	public static final int ACTIVITY_TYPE_PRODUCT = 2;
	public static final int ACTIVITY_TYPE_TUIJIAN = 3;
	public static final int ACTIVITY_TYPE_EXERCISE = 4;
	public static final int ACTIVITY_TYPE_TALENT = 5;

	public int activity_id;

	public String title;

	public String title_pic;

	public int activity_type;

	public String url;

	public int fk_id;

	@Override
	public String toString() {
		return "ActivityListResponse{" +
				"activity_id=" + activity_id +
				", title='" + title + '\'' +
				", title_pic='" + title_pic + '\'' +
				", activity_type=" + activity_type +
				", url='" + url + '\'' +
				", fk_id=" + fk_id +
				'}';
	}
}
