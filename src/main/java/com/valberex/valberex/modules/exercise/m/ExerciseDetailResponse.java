/*
 * Serializable holder of one exercise's detail fields, its booking and collect flags, pictures of
 * booked users, two lists of HtmlToAppContextInfo content blocks and four share strings. It has no
 * logic; callers read and write the public fields directly.
 */
package com.valberex.valberex.modules.exercise.m;

import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述：活动详情返回参数model
 */
public class ExerciseDetailResponse implements Serializable {

    public int exe_id;
    public String exe_name;
    public String exe_province;
    public String exe_city;
    public String exe_address;
    public String exe_pic;
    public int max_people;
    public float exe_price;
    public int exe_type; //活动类型
    public int exe_status;
    public String start_time;
    public String subjects; //小智能点标签
    public ArrayList<String> tag_list;
    public int category_id; //机构id
    public String category_name;//机构名称

    public int book_flag; //报名标识
    public int book_count; //已报名人数
    public int collect_flag; //收藏标识
    public ArrayList<BookUserInfo> book_list;

    public ArrayList<HtmlToAppContextInfo> content;
    public ArrayList<HtmlToAppContextInfo> teacher_content;

    public String share_title;
    public String share_content;
    public String share_img;
    public String share_url;

    /**
     * Non-static inner class, so each BookUserInfo instance is tied to an enclosing
     * ExerciseDetailResponse instance.
     */
    public class BookUserInfo {
        public String user_pic;
    }
}
