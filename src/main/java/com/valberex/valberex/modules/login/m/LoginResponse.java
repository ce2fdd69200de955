/*
 * Saved whole by UserInfoStore.saveLoginUser; user_id also becomes MyApplication.userId as text.
 */
package com.valberex.valberex.modules.login.m;

import java.io.Serializable;

/**
 * The logged-in user as the login reply gives it.
 */
public class LoginResponse implements Serializable {
    public int user_id;
    public String s_token;
    public String user_name;
    public String user_pic;
}
