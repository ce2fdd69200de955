/*
 * Filled by LoginPresenter.resetPassword; password carries the new password passed to it.
 */
package com.valberex.valberex.modules.login.m;

import java.io.Serializable;

public class ResetPasswordRequest implements Serializable {
    public String phone;
    public String auth_code;
    public String password;
    public String secret;
    public String p_token;
}
