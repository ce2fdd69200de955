package com.valberex.valberex.modules.talent.m;

/**
 * 添加关注达人
 */

public class TalentAttendResponse {

}
