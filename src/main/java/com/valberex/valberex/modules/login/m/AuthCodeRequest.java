/*
 * Filled by LoginPresenter.sendAuthCode with a fresh p_token for each request.
 */
package com.valberex.valberex.modules.login.m;

import java.io.Serializable;

public class AuthCodeRequest implements Serializable {
    public String phone;
    public String secret;
    public String p_token;
}
