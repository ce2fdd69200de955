/*
 * Fields posted when a user submits a product review; being Serializable, an instance can also
 * travel inside an Intent or Bundle.
 */
package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

/**
 * 产品点评功能 / 请求
 * 
 */
public class AddProductReviewRequest implements Serializable {

    /* 产品ID */
    public int product_id;
    /* 用户ID */
    public int user_id;

    /**
     * p_token is regenerated on every submit, and s_token is copied from UserSession.
     */
    public String p_token;
    public String s_token;
    /* 点评内容 */
    public String review_info;

}
