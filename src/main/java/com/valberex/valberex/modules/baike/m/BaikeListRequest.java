/*
 * Paging query for the article list: page number, items per page and article type.
 */
package com.valberex.valberex.modules.baike.m;

import java.io.Serializable;

/**
 * 百科文章列表请求类
 */
public class BaikeListRequest implements Serializable{

    public int page;
    public int page_size;
    public int baike_type;

    public BaikeListRequest(){}

    /**
     * The length argument is stored as page_size; the no-argument constructor leaves all three
     * fields at 0.
     */
    public BaikeListRequest(int page, int length, int baike_type){
        this.page = page;
        this.page_size = length;
        this.baike_type = baike_type;
    }
}
