package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：添加活动收藏返回model
 */
public class AddCollectExerciseResponse implements Serializable {
}
