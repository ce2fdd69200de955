/*
 * Filled by LoginPresenter.login with a new p_token for each call.
 */
package com.valberex.valberex.modules.login.m;

import java.io.Serializable;

public class LoginRequest implements Serializable {
    public String phone;
    public String password;
    public String p_token;
}
