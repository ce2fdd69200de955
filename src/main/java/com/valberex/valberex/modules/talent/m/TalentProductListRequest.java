/*
 * Paging query for the products a talent recommends; page counts from 1.
 */
package com.valberex.valberex.modules.talent.m;

/**
 * 达人推荐产品列表
 */

public class TalentProductListRequest {
    public int talent_user_id;
    // 当前页编号，从1开始
    public int page;
    // 页面大小
    public int page_size;
}
