/*
 * Pairs a product id, kept as a String, with a user id. Both are set once in the constructor, and
 * this class reads them only in toString.
 */
package com.valberex.valberex.modules.product.m;

import java.io.Serializable;

/**
 * 商品详情的请求参数包装类
 */
public class ProductDetailRequest implements Serializable {

    /**
     * A String here, while AddProductCollectRequest holds product_id as an int.
     */
    private String product_id;
    private int user_id;

    public ProductDetailRequest(String product_id, int user_id) {
        this.product_id = product_id;
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "ProductDetailRequest{" +
                "product_id='" + product_id + '\'' +
                ", user_id=" + user_id +
                '}';
    }
}
