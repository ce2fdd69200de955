/*
 * Request body for following a talent: the follower's user id, the talent's user id and two
 * tokens.
 */
package com.valberex.valberex.modules.talent.m;

/**
 * 添加关注达人
 */

public class AddentTalentUserRequest {

    public int user_id;
    public int talent_user_id;
    public String s_token;
    public String p_token;

}
