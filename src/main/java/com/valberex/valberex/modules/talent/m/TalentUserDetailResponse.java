/*
 * Profile data for a talent's detail page: identity, introduction, tags, images, location, follow
 * state and share fields.
 */
package com.valberex.valberex.modules.talent.m;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 达人详情界面
 */

public class TalentUserDetailResponse implements Serializable {
  // 达人性别
  public int user_sex;
  // 达人的用户id
  public int user_id;
  // 达人介绍
  public String talent_info;
  // 达人名字
  public String user_name;
  // 头像地址
  public String user_pic;

  //******** 分享 ********
  public String share_title;
  /**
   * The four share fields are passed, in this order, to ShareHelper.setShareContent when the
   * comments page's share button is pressed.
   */
  public String share_content;
  public String share_url;
  public String share_img;

  // 达人标签
  public ArrayList<String> tags;

  // 背景大图url
  public String talent_pic;

  // 省份
  public String user_province;

  // 城市
  public String user_city;

  // 0 关注;1已关注
  public int attend_flag;

}
