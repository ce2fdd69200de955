/*
 * Comment content blocks for a talent, plus whether the viewing user already follows that talent.
 */
package com.valberex.valberex.modules.talent.m;

import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;

import java.util.ArrayList;

/**
 * 达人详情界面 达人评语
 */

public class TalentUserCommentsResponse {

  /**
   * The attend_flag value meaning already followed; any other value is shown as not followed.
   */
  public final static int IS_APPEND = 1;

  public ArrayList<HtmlToAppContextInfo> comments;

  // 0 关注;1已关注
  public int attend_flag;
}
