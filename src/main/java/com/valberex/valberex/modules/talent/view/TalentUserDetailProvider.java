/*
 * Lets a component hand out the talent user detail response it holds.
 */
package com.valberex.valberex.modules.talent.view;

import com.valberex.valberex.modules.talent.m.TalentUserDetailResponse;

public interface TalentUserDetailProvider {

    public TalentUserDetailResponse getTalentUserDetailResponse();
}
