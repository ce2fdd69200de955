/*
 * Serializable holder of a user id and a subject string.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：搜索列表model
 */
public class ExerciseSearchListRequest implements Serializable {
    public int user_id;
    public String subject;
}
