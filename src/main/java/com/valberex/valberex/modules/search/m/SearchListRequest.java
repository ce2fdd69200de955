/*
 * Serializable paging request carrying a search keyword, page number and page size.
 */
package com.valberex.valberex.modules.search.m;

import java.io.Serializable;

public class SearchListRequest implements Serializable {

	public String keyword;
	public int page;
	public int page_size;
}
