/*
 * Serializable summary of one exercise search hit, including booking flag and count. Its only
 * constructor sets the id and name, and toString prints every field.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：搜索列表返回model
 */
public class ExerciseSearchListResponse implements Serializable {
    public int exe_id;
    public String exe_name;
    public String exe_province;
    public String exe_city;
    public String start_time;
    public String exe_pic;
    public int max_people;
    public String tag; // 普通活动标签

    public int book_flag; //报名标识
    public int book_count; //已报名人数

    /**
     * No no-argument constructor is declared, so each instance must be built with an id and name;
     * the other fields start as null or zero.
     */
    public ExerciseSearchListResponse(int exe_id, String exe_name) {
        this.exe_id = exe_id;
        this.exe_name = exe_name;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'.
        return "ExerciseSearchListResponse{" +
                "exe_id=" + exe_id +
                ", exe_name='" + exe_name + '\'' +
                ", exe_province='" + exe_province + '\'' +
                ", exe_city='" + exe_city + '\'' +
                ", start_time='" + start_time + '\'' +
                ", exe_pic='" + exe_pic + '\'' +
                ", max_people=" + max_people +
                ", tag='" + tag + '\'' +
                ", book_flag=" + book_flag +
                ", book_count=" + book_count +
                '}';
    }
}
