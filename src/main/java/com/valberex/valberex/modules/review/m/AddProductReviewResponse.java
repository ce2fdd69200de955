package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

/**
 * 产品点评功能 / 响应
 * 
 */
public class AddProductReviewResponse implements Serializable {

}
