/*
 * One product row in a product list result, with its id, picture, name and price, all kept as
 * strings.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

/**
 * 商品列表 响应参数实体
 */
public class ClassificationProductListResponse implements Serializable {
	public String product_id;
	public String product_pic;
	public String product_name;
	public String actual_price;
}
