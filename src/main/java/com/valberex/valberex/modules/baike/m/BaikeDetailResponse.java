/*
 * Holds one article's detail: title and picture, praise and collect counts, the flags for this
 * user's praise and collect state, linked products, content blocks, review count and the four
 * share fields. BaikeActionPresenter reads only the two constants; the remaining fields are plain
 * public data with no checks.
 */
package com.valberex.valberex.modules.baike.m;

import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取百科文章详情响应数据类
 */
public class BaikeDetailResponse implements Serializable {

    /**
     * Both constants are 1; BaikeActionPresenter passes them to the view's setCollectState and
     * setPraiseState after a successful action or a failure with code 210.
     */
    public static final int IS_COLLECT = 1;
    public static final int IS_PRAISE = 1;
    
    public int baike_id;
    public int baike_type;
    public String title;
    public String title_pic;
    public int praise_count;
    public int praise_flag;
    public int collect_count;
    public int collect_flag;
    public ArrayList<BaikeProductInfo> product_list;
    public ArrayList<HtmlToAppContextInfo> content;
    public int review_count;
    public String share_url;
    public String share_img;
    public String share_title;
    public String share_content;

    /**
     * The two lists, product_list and content, are left out, so this output never shows their
     * contents.
     */
    @Override
    public String toString() {
        return "BaikeDetailResponse{" +
                "baike_id=" + baike_id +
                ", baike_type=" + baike_type +
                ", title='" + title + '\'' +
                ", title_pic='" + title_pic + '\'' +
                ", praise_count=" + praise_count +
                ", praise_flag=" + praise_flag +
                ", collect_count=" + collect_count +
                ", collect_flag=" + collect_flag +
                ", review_count=" + review_count +
                ", share_url='" + share_url + '\'' +
                ", share_img='" + share_img + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_content='" + share_content + '\'' +
                '}';
    }
}
