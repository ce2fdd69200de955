/*
 * One article entry in the list, with its title, content text, picture and praise, review and
 * collect counts.
 */
package com.valberex.valberex.modules.baike.m;

import java.io.Serializable;

/**
 * 百科文章列表响应类
 */
public class BaikeListResponse implements Serializable{
    
    public int baike_id;
    public int baike_type;
    public String title;
    public String content;
    public String title_pic;
    public int praise_count;
    public int nice_flag;
    public int review_count;
    public int collect_count;

}
