/*
 * Serializable request with page, page size and a tag filter, all public and unset until assigned.
 */
package com.valberex.valberex.modules.home.m;

import java.io.Serializable;

public class SpecialListRequest implements Serializable {

	public int page;

	public int page_size;

	public String tag;

}
