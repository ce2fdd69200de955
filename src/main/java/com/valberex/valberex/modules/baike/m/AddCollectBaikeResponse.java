package com.valberex.valberex.modules.baike.m;

import java.io.Serializable;

/**
 * 收藏百科文章响应数据类
 */
public class AddCollectBaikeResponse implements Serializable {
}
