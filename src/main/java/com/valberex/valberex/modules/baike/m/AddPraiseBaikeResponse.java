package com.valberex.valberex.modules.baike.m;

import java.io.Serializable;

/**
 * 点赞百科文章响应数据类
 */
public class AddPraiseBaikeResponse implements Serializable {
}
