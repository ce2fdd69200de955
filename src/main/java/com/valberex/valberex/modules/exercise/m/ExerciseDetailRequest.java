/*
 * Serializable holder pairing a public exercise id with a user id.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：活动详情请求参数model
 */
public class ExerciseDetailRequest implements Serializable {
    public int exe_id;
    public int user_id;
}
