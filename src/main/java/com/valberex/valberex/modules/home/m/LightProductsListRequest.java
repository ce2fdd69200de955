/*
 * Serializable paging request with page number and page size, given at construction but kept
 * public and mutable.
 */
package com.valberex.valberex.modules.home.m;

import java.io.Serializable;

public class LightProductsListRequest implements Serializable {

	public int page;
	public int page_size;

	public LightProductsListRequest(int page, int page_size) {
		this.page = page;
		this.page_size = page_size;
	}
}
