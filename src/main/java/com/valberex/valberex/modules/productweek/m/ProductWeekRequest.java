/*
 * Paging parameters for the weekly product list request: the page number and the page size.
 */
package com.valberex.valberex.modules.productweek.m;

import java.io.Serializable;

public class ProductWeekRequest implements Serializable{
    public int page;
    public int page_size;
}
