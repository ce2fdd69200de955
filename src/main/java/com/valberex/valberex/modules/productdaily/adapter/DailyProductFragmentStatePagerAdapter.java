/*
 * Supplies a ViewPager with one DailyProductFragment per entry of the list given to
 * setDailyProductList, and serializes each entry into that page's argument Bundle. getItemPosition
 * always returns POSITION_NONE, so every notifyDataSetChanged call makes the pager drop and
 * rebuild all its pages. The usual refresh is therefore to replace the list and then notify.
 */
package com.valberex.valberex.modules.productdaily.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.valberex.valberex.modules.productdaily.m.DailyProductListResponse;
import com.valberex.valberex.modules.productdaily.v.DailyProductFragment;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DailyProductFragmentStatePagerAdapter  extends FragmentStatePagerAdapter {

    public String TAG = getClass().getSimpleName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);

    private List<DailyProductListResponse> mDailyProductList;
    DisplayImageOptions options ;

    public DailyProductFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDailyProductList(List<DailyProductListResponse> mDailyProductList) {
        this.mDailyProductList = mDailyProductList;
    }

    @Override
    public int getCount() {
        // A null list, as before setDailyProductList is first called, yields zero pages rather
        // than a NullPointerException.
        return mDailyProductList == null ? 0 : mDailyProductList.size();
    }

    @Override
    public DailyProductFragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The entry travels in the argument Bundle rather than a field, so a fragment that
        // FragmentStatePagerAdapter recreates from saved state still has its item.
        bundle.putSerializable(DailyProductFragment.DAILY_PRODUCT_KEY,mDailyProductList.get(position));
        return DailyProductFragment.newInstance(bundle);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
