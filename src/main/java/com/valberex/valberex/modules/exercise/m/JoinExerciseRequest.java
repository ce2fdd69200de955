/*
 * Serializable join request holding two tokens, the user and exercise ids, and the contact name
 * and phone, all filled by JoinExerciseActivity before sending.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：分销参与活动请求model
 */
public class JoinExerciseRequest implements Serializable {
    public String p_token;
    public String s_token;
    public int user_id;
    public int exe_id; //活动id
    public String contact; // 联系人
    public String phone;  //联系电话
}
