/*
 * Paged request that names a product and a user, with a page number and a page size.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

public class ReviewProductListRequest implements Serializable {

	public int product_id;
	public int user_id;
	public int page;
	public int page_size;
}
