/*
 * Plain serializable holder of two token strings and two integer ids, with no behavior of its own.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：添加活动收藏请求model
 */
public class AddCollectExerciseRequest implements Serializable {
    public String p_token;
    public String s_token;
    public int user_id;
    public int exe_id;
}
