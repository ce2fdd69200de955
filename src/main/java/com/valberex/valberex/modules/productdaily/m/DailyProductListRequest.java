/*
 * Paging parameters, page number and page size, sent with each daily-list request.
 */
package com.valberex.valberex.modules.productdaily.m;

import java.io.Serializable;

public class DailyProductListRequest implements Serializable {
    public int page;
    public int page_size;
}
