package com.valberex.valberex.modules.talent.m;

/**
 * 达人推荐产品列表
 */

public class TalentProductListResponse {
    // 商品id
    public int product_id;

    // 产品名字
    public String product_name;

    // 产品图片地址
    public String product_pic;

    // 国内零售价
    public float actual_price;

    // 达人评论
    public String comments;
}
