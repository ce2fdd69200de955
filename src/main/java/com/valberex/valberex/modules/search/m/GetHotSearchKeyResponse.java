/*
 * Serializable model carrying a single hot-search keyword string.
 */
package com.valberex.valberex.modules.search.m;

import java.io.Serializable;

public class GetHotSearchKeyResponse implements Serializable {

	public String hs_word;//热搜关键字
}
