/*
 * Serializable summary of one exercise in a list. The two-argument constructor fills only the id
 * and name, leaving the other string fields null.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：普通活动列表返回model
 */
public class ExerciseNormalListResponse implements Serializable {
    public int exe_id;
    public String exe_name;
    public String exe_province;
    public String exe_city;
    public String start_time;
    public String tag;
    public String exe_pic;

    public ExerciseNormalListResponse() {
        super();
    }

    public ExerciseNormalListResponse(int exe_id, String exe_name) {
        this.exe_id = exe_id;
        this.exe_name = exe_name;
    }
}
