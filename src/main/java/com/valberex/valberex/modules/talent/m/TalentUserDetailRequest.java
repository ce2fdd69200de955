/*
 * Query for a talent's detail page, holding the talent's id and the viewing user's id.
 */
package com.valberex.valberex.modules.talent.m;

/**
 * 达人详情界面
 */

public class TalentUserDetailRequest {
  public int talent_user_id;
  public int user_id;

  public TalentUserDetailRequest(int talent_user_id, int user_id) {
    this.talent_user_id = talent_user_id;
    this.user_id = user_id;
  }
}
