/*
 * Paging parameters sent as the body of the product list request.
 */
package com.valberex.valberex.modules.productforeign.m;

import java.io.Serializable;

public class ProductForeignRequest implements Serializable {
    public int page ;
	public int page_size;
}
