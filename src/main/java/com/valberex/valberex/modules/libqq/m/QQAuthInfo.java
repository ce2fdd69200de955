/*
 * Serializable, so a whole instance can travel in an Intent or Bundle. All three values are kept
 * as strings, expires_in included.
 */
package com.valberex.valberex.modules.libqq.m;

import java.io.Serializable;

/**
 * 腾讯QQ 授权结果
 */
public class QQAuthInfo implements Serializable {

    /**
     * Field names follow the keys of the QQ login JSON that QQLoginManager parses into this class.
     */
    public String openid;
    public String access_token;
    public String expires_in;

    @Override
    public String toString() {
        // Used for log output after a successful login; the token itself is not written.
        return "QQAuthInfo{" +
                "openid='" + openid + '\'' +
                ", expires_in='" + expires_in + '\'' +
                '}';
    }
}
