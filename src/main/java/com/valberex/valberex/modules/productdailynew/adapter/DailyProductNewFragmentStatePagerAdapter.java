/*
 * Pages through daily-sign entries, one DailyProductNewFragment per entry, each built with its
 * entry placed in a Bundle under "DAILYPRODUCT_POSITION". The list is set from outside with
 * setDailyProductList, which keeps the caller's list object as it is, and getCount reports zero
 * while it is null. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged drops and rebuilds all pages.
 */
package com.valberex.valberex.modules.productdailynew.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.valberex.valberex.modules.productdailynew.m.DailySignListResponse;
import com.valberex.valberex.modules.productdailynew.v.DailyProductNewFragment;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DailyProductNewFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public String TAG = this.getClass().getSimpleName();
    public Logger logger = LoggerFactory.getLogger(
            LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG
    );
    DisplayImageOptions options;
    private List<DailySignListResponse> mDailyProductList;

    public void setDailyProductList(List<DailySignListResponse> dailyProductList) {
        mDailyProductList = dailyProductList;
    }

    public DailyProductNewFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns null instead of throwing when the list is missing or the position is past its end.
     */
    public DailySignListResponse getDailySignListResponse(int position) {
        if (mDailyProductList != null && mDailyProductList.size() > position) {
            return mDailyProductList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mDailyProductList == null ? 0 : mDailyProductList.size();
    }

    @Override
    public DailyProductNewFragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Relies on getCount having bounded position, so the list is non-null whenever the pager
        // asks for a page.
        bundle.putSerializable("DAILYPRODUCT_POSITION", mDailyProductList.get(position));
        return DailyProductNewFragment.newInstance(bundle);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default answer keeps fragments already created, which would then go on showing their
        // old entries after the list changes.
        return POSITION_NONE;
    }
}
