/*
 * Serializable entry for one daily sign: its id, two picture strings, a long daily_date and a
 * string old_date. toString prints every field.
 */
package com.valberex.valberex.modules.productdailynew.m;

import java.io.Serializable;

public class DailySignListResponse implements Serializable {
    public int sign_id;
    public String sign_pic;
    public String display_pic;
    public long daily_date;
    public String old_date;

    @Override
    public String toString() {
        return "DailySignListResponse{" +
                "sign_id=" + sign_id +
                ", sign_pic='" + sign_pic + '\'' +
                ", display_pic='" + display_pic + '\'' +
                ", daily_date='" + daily_date + '\'' +
                ", old_date='" + old_date + '\'' +
                '}';
    }
}
