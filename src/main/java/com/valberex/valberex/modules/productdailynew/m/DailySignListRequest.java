/*
 * Serializable request for a page of daily-sign entries: a user id and two tokens, the device id
 * and OS type, plus a page number and page size. toString renders every field, tokens included.
 */
package com.valberex.valberex.modules.productdailynew.m;

import java.io.Serializable;

public class DailySignListRequest implements Serializable {
    public int user_id;
    public String s_token;
    public String p_token;
    public String device_id;
    public String ostype;
    /**
     * DailySignListProcess starts this at 1 and advances it only after a full page comes back.
     */
    public int page;
    public int page_size;

    @Override
    public String toString() {
        return "DailySignListRequest{" +
                "user_id=" + user_id +
                ", s_token='" + s_token + '\'' +
                ", p_token='" + p_token + '\'' +
                ", device_id='" + device_id + '\'' +
                ", ostype='" + ostype + '\'' +
                ", page=" + page +
                ", page_size=" + page_size +
                '}';
    }
}
