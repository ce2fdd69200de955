/*
 * One item in a favorites list: its own id, the linked id, a type code, a title, an image, a
 * count, and share title, text, image and URL.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class MineFavoriteRespone implements Serializable{

    //收藏 id
	public int id;
    //关联 id
	public int fk_id;
    //收藏类型:0商品收藏,1 百科收藏，2活动专辑，3活动
	public int collect_type;
    //关联标题
	public String fk_title;
    //关联图片
	public String fk_pic;
	public int collect_count;
    public String share_title;
    public String share_content;
    public String share_img;
    public String share_url;

    /**
     * These four constants are the collect_type values 0 to 3 listed in the comment on that field.
     */
    public static final int COLLECT_TYPE_PRODUCT = 0;
    public static final int COLLECT_TYPE_BAIKE = 1;
    public static final int COLLECT_TYPE_SPECIAL = 2;
    public static final int COLLECT_TYPE_ACTION = 3;
}
