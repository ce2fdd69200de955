/*
 * Holds what ProductCollectPresenter.buildRequest fills in: the session's user and token, a fresh
 * p_token, and the product id.
 */
package com.valberex.valberex.modules.product.m;

import java.io.Serializable;

/**
 * 商品收藏、取消收藏请求对象
 */
public class AddProductCollectRequest implements Serializable {
    public int user_id;         //用户唯一标识
    public String s_token;       // 用户登录令牌
    public String p_token;       //流水号
    public int product_id;      //产品唯一标识
}
