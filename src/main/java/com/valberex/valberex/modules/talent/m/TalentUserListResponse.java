package com.valberex.valberex.modules.talent.m;

import java.util.ArrayList;

/**
 * 爱上美user list
 */

public class TalentUserListResponse {
    // 爱上美达人的用户id
    public int user_id;

    // 达人介绍
    public String talent_info;

    // 达人的头像地址
    public String user_pic;

    // 达人的名字
    public String user_name;

    // 达人性别
    public int user_sex;

    // 背景图片地址
    public String background_pic;

    // 省份
    public String user_province;

    // 城市
    public String user_city;

    // 达人推荐产品列表
    public ArrayList<TalentUserRecommenProduct> product_list;

    // 推荐产品列表
    public class TalentUserRecommenProduct {
        // 产品id
        public int product_id;

        // 产品名称
        public String product_name;

        // 产品头像
        public String product_pic;
    }
}
