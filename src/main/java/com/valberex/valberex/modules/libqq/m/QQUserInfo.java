/*
 * Serializable holder for a QQ user profile; Gson fills it by matching the JSON keys to these
 * public field names, and every value, numeric-looking ones included, is kept as a String.
 */
package com.valberex.valberex.modules.libqq.m;

import java.io.Serializable;

/**
 * 腾讯QQ 用户基本信息
 */
public class QQUserInfo implements Serializable {

    public String is_yellow_year_vip;
    public String ret;
    public String figureurl_qq_1;
    public String figureurl_qq_2;
    public String nickname;
    public String yellow_vip_level;
    public String is_lost;
    public String msg;
    public String figureurl_1;
    public String vip;
    public String level;
    public String figureurl_2;
    public String is_yellow_vip;
    public String gender;
    public String figureurl;

    @Override
    public String toString() {
        // Quotes every field in declaration order and prints absent ones as 'null'; QQLoginManager
        // writes this text to its log after a profile is parsed.
        return "QQUserInfo{" +
                "is_yellow_year_vip='" + is_yellow_year_vip + '\'' +
                ", ret='" + ret + '\'' +
                ", figureurl_qq_1='" + figureurl_qq_1 + '\'' +
                ", figureurl_qq_2='" + figureurl_qq_2 + '\'' +
                ", nickname='" + nickname + '\'' +
                ", yellow_vip_level='" + yellow_vip_level + '\'' +
                ", is_lost='" + is_lost + '\'' +
                ", msg='" + msg + '\'' +
                ", figureurl_1='" + figureurl_1 + '\'' +
                ", vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", figureurl_2='" + figureurl_2 + '\'' +
                ", is_yellow_vip='" + is_yellow_vip + '\'' +
                ", gender='" + gender + '\'' +
                ", figureurl='" + figureurl + '\'' +
                '}';
    }
}
