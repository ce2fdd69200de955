/*
 * Detail of one class: category, description content, main picture, and the title, text, link and
 * image used when sharing.
 */
package com.valberex.valberex.modules.school.m;

import java.io.Serializable;

public class SchoolClassDetailResponse implements Serializable {
    public int category_id;
    public String category_name;
    public String content;
    public String main_pic;
    public String share_content;
    public String share_img;
    public String share_title;
    public String share_url;
}
