/*
 * Serializable push message payload: a title and content, an int type with six named constant
 * values from 0 to 5, a url and an fk_id. toString prints every field.
 */
package com.valberex.valberex.getui.m;

import java.io.Serializable;

public class DaoMiPushResponse implements Serializable {
    public static final int TYPE_URL = 0;
    public static final int TYPE_SPECIAL = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_TUIJIAN = 3;
    public static final int TYPE_EXERCISE = 4;
    public static final int TYPE_TALENT = 5;
    public String title;
    public String content;
    public int type;
    public String url;
    public int fk_id;

    @Override
    public String toString() {
        return "DaoMiPushResponse{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", fk_id=" + fk_id +
                '}';
    }
}
