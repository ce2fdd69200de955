/*
 * Serializable request with the same user, token, device, OS and paging fields as
 * DailySignListRequest.
 */
package com.valberex.valberex.modules.productdailynew.m;

import java.io.Serializable;

public class DailySignRadomRequest implements Serializable {
    public int user_id;
    public String s_token;
    public String p_token;
    public String device_id;
    public String ostype;
    public int page;
    public int page_size;
}
