/*
 * Serializable holder with a single public integer exercise id field.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：活动百科列表请求model
 */
public class ExerciseBaikeListRequest implements Serializable {
    public int exe_id;
}
