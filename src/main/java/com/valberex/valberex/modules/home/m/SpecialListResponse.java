/*
 * One serializable special-list entry, the type SpecialListAdapter binds to rows, with tags kept
 * as one display string.
 */
package com.valberex.valberex.modules.home.m;

import java.io.Serializable;

public class SpecialListResponse implements Serializable {

	public int top_id;

	public String title;

	public String title_pic;

	public String tags;

	/**
	 * Prints all four fields.
	 */
	@Override
	public String toString() {
		return "SpecialListResponse{" +
				"top_id=" + top_id +
				", title='" + title + '\'' +
				", title_pic='" + title_pic + '\'' +
				", tags='" + tags + '\'' +
				'}';
	}
}
