package com.valberex.valberex.modules.product.m;

import java.io.Serializable;

/**
 * 商品收藏、取消收藏返回对象
 */
public class AddProductCollectResponse implements Serializable {
}
