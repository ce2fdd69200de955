package com.valberex.valberex.modules.talent.m;

/**
 * 爱上美user list
 */

public class TalentUserListRequest {
  // 当前页编号
  public int page;
  // 页面大小
  public int page_size;
}
