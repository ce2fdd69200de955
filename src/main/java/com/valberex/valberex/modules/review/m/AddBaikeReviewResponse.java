package com.valberex.valberex.modules.review.m;

import java.io.Serializable;

/**
 * 百科点评功能 / 响应
 * 
 */
public class AddBaikeReviewResponse implements Serializable {

}
