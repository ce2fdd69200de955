/*
 * Paging parameters: page number, starting at 1, and page size.
 */
package com.valberex.valberex.modules.productcollectList.m;

import java.io.Serializable;

public class ProductCollectListRequest implements Serializable {
    public int page;
    public int page_size;
}
