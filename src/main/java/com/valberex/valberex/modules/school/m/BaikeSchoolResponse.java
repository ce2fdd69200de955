package com.valberex.valberex.modules.school.m;

import java.io.Serializable;

/**
 * One baike entry as returned in a list: ids, type, category, title, cover picture, content and
 * the praise, collect and review counters.
 */
public class BaikeSchoolResponse implements Serializable {
    public int baike_id;
    public int baike_type;
    public int category_id;
    public String category_name;
    public int collect_count;
    public String content;
    public int nice_flag;
    public int praise_count;
    public int review_count;
    public String title;
    public String title_pic;

    @Override
    public String toString() {
        // Prints all eleven fields, with string fields in single quotes, so a null title prints as
        // title='null'.
        return "BaikeSchoolResponse{baike_id=" + baike_id + ", baike_type=" + baike_type + ", category_id="
                + category_id + ", category_name='" + category_name + "', title='" + title + "', title_pic='"
                + title_pic + "', content='" + content + "', nice_flag=" + nice_flag + ", praise_count=" + praise_count
                + ", collect_count=" + collect_count + ", review_count=" + review_count + "}";
    }
}
