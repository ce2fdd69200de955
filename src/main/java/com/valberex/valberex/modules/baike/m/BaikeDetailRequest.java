/*
 * Identifies the article to fetch in detail and the user asking for it; toString prints both ids.
 */
package com.valberex.valberex.modules.baike.m;

import java.io.Serializable;

/**
 * 获取百科文章详情请求数据类
 */
public class BaikeDetailRequest implements Serializable {

    public int baike_id;
    public int user_id;

    @Override
    public String toString() {
        return "BaikeDetailRequest{" +
                "baike_id=" + baike_id +
                ", user_id=" + user_id +
                '}';
    }
}
