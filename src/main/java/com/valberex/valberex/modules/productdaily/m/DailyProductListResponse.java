/*
 * Holds one daily product as parsed from the server reply: date, reason text, picture path,
 * product id and share fields. It is Serializable so it can travel in a fragment's argument
 * Bundle.
 */
package com.valberex.valberex.modules.productdaily.m;

import java.io.Serializable;

public class DailyProductListResponse implements Serializable{
    /**
     daily_date   --商品日期
     daily_reason --推荐理由
     daily_pic    --推荐图
     product_id   --商品id*/
    public String daily_date;
    public String daily_reason;
    public String daily_pic;
    public int product_id;
    public String share_content;
    public String share_img;
    public String share_title;
    public String share_url;

    @Override
    public String toString() {
        // The share fields are left out of this text.
        return "DailyProductListResponse{" +
                "daily_date='" + daily_date + '\'' +
                ", daily_reason='" + daily_reason + '\'' +
                ", daily_pic='" + daily_pic + '\'' +
                ", product_id=" + product_id +
                '}';
    }
}
