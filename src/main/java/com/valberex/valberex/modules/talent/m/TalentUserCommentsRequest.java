/*
 * Query for a talent's comment content, holding the talent's id and the viewing user's id.
 */
package com.valberex.valberex.modules.talent.m;

/**
 * 达人详情界面 达人评语
 */

public class TalentUserCommentsRequest {
  public int talent_user_id;
  public int user_id;

  public TalentUserCommentsRequest(int talent_user_id, int user_id) {
    this.talent_user_id = talent_user_id;
    this.user_id = user_id;
  }
}
