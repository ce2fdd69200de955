package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：分销参与活动返回model
 */
public class JoinExerciseResponse implements Serializable {
}
