/*
 * Shows four list pages in a ViewPager that stays in step with a four-button RadioGroup: selecting
 * a page checks its button, and checking a button moves the pager. The content view is inflated
 * once and reused on later onCreateView calls, after being detached from any old parent. Each
 * onStart calls setRefreshView, which asks every page fragment the adapter has recorded to
 * refresh. The inner adapter builds each page as a BaikeListFragment with a type in its arguments
 * and records it by position, so later lookups can find it.
 */
package com.valberex.valberex.modules.baike.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 百科首页fragment
 */
public class BaikeMainFragment extends BaseFragment {
    /**
     * Null until the first onCreateView; after that the same view, pager and adapter are reused
     * for the life of this fragment instance.
     */
    private View contentView;
    private RadioGroup mRGTab;
    private ViewPager mViewPagerFragment;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: the cached view may still be attached to the container it was returned to
        // earlier, and a view that has a parent cannot be added again.
        if (null != contentView) {
            try {
                if (null != contentView.getParent()) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            contentView = inflater.inflate(R.layout.fragment_baike_main,
                    container, false);
            initView(contentView);
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so the adapter already exists here; each return to this
        // screen refreshes every recorded page.
        setRefreshView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        mViewPagerFragment = (ViewPager) view.findViewById(R.id.viewpager);
        mRGTab = (RadioGroup) view.findViewById(R.id.baike_list_tabs);
        initViewFragmentAdapter(view);
        initViewTab(view);
    }

    private void initViewFragmentAdapter(View view) {
        // The pages are handled by the activity's fragment manager, not this fragment's child
        // manager.
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager());
        mViewPagerFragment.setAdapter(mMyFragmentPagerAdapter);
        mViewPagerFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageid) {
                try {
                    // Index i maps to tab i+1, e.g. page 2 checks tab3. An index outside 0–3
                    // throws and is caught below. Checking the button fires onCheckedChanged,
                    // which calls setCurrentItem for the page already shown, so the round trip
                    // stops there.
                    int[] tabRes = new int[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
                    mRGTab.check(tabRes[pageid]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViewTab(View view) {
        mRGTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab ids map to positions 0–3 in order. Any other id leaves the pager as it is.
                switch (checkedId) {
                    case R.id.tab1:
                        setFragmentCurrentItem(0, true);
                        break;
                    case R.id.tab2:
                        setFragmentCurrentItem(1, true);
                        break;
                    case R.id.tab3:
                        setFragmentCurrentItem(2, true);
                        break;
                    case R.id.tab4:
                        setFragmentCurrentItem(3, true);
                        break;
                }

            }
        });
    }

    private void setFragmentCurrentItem(int i, boolean isSmoothScroll) {
        // Guards against calls made before initView has found the pager.
        if (null != mViewPagerFragment) {
            mViewPagerFragment.setCurrentItem(i, isSmoothScroll);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Walks positions 0–3. Positions whose fragment has not been created yet return null from
     * findFragment and are skipped.
     */
    public void setRefreshView() {
        if (mMyFragmentPagerAdapter != null) {
            for (int i = 0; i < MyFragmentPagerAdapter.NUM_ITEMS; i++) {
                BaikeListFragment baikeListFragment = mMyFragmentPagerAdapter.findFragment(i);
                if (baikeListFragment != null) {
                    baikeListFragment.RefreshView();
                }
            }
        }
    }

    /**
     * Fixed set of four pages. Every page fragment, made by getItem or restored by the fragment
     * manager, is remembered in map, keyed by its position as a string, so setRefreshView can
     * reach it.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Has to match the four tab ids and the four cases in getItem.
         */
        static final int NUM_ITEMS = 4;
        FragmentManager fragmentManager;
        /**
         * Keys are the positions as strings, "0" to "3"; each put replaces the earlier fragment
         * for that position.
         */
        Map<String, BaikeListFragment> map = new HashMap<String, BaikeListFragment>();

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;

        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        /**
         * Returns null for a position whose fragment has not been instantiated.
         */
        public BaikeListFragment findFragment(int position) {
            return map.get("" + position);

        }

        @Override
        public Fragment getItem(int position) {
            // For each position from 0 to 3, this default is replaced by a fragment from
            // newInstance that carries that position's type constant.
            Fragment fragment = new BaikeListFragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putInt(BaikeListFragment.BAIKE_TYPE_KEY, BaikeListFragment.BAIKE_TYPE_JINGXUAN);
                    fragment = BaikeListFragment.newInstance(bundle);
                    break;
                case 1:
                    bundle.putInt(BaikeListFragment.BAIKE_TYPE_KEY, BaikeListFragment.BAIKE_TYPE_CAIZHI);
                    fragment = BaikeListFragment.newInstance(bundle);
                    break;
                case 2:
                    bundle.putInt(BaikeListFragment.BAIKE_TYPE_KEY, BaikeListFragment.BAIKE_TYPE_GONGYONG);
                    fragment = BaikeListFragment.newInstance(bundle);
                    break;
                case 3:
                    bundle.putInt(BaikeListFragment.BAIKE_TYPE_KEY, BaikeListFragment.BAIKE_TYPE_OTHER);
                    fragment = BaikeListFragment.newInstance(bundle);
                    break;
            }
            // Records the fragment on first creation. instantiateItem then stores the same object
            // again under the same key.
            map.put("" + position, (BaikeListFragment) fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated the manager hands back its restored page by tag,
            // without calling getItem.
            Object fragment = super.instantiateItem(container, position);
            // This put covers both paths: a new fragment from getItem and one restored by the
            // manager.
            map.put("" + position, (BaikeListFragment) fragment);
            return fragment;
        }
    }
}
