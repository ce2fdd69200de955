/*
 * Builds the home screen: a banner pager with dot indicators, a special-sale list and a
 * light-products list, all inside a pull-to-refresh scroll view, plus four tiles that each open a
 * listing activity. A HomeFragmentPresenter created in onCreate is given this fragment and owns
 * the data lists and the loading calls. onViewCreated starts the first load once per fragment
 * instance, and pulls start later loads. The update methods copy the presenter's lists into the
 * adapters. The banner advances every three seconds through a runnable posted on the pager; it is
 * started in onResume and on touch release, and stopped in onPause and on touch down.
 */
package com.valberex.valberex.modules.home.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseFragment;
import com.valberex.valberex.modules.home.adapter.HomeBannerAdapter;
import com.valberex.valberex.modules.home.adapter.LightProductsAdapter;
import com.valberex.valberex.modules.home.adapter.SpecialListAdapter;
import com.valberex.valberex.modules.home.m.LightProductsListResponse;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.modules.home.data.HomeFragmentPresenter;
import com.valberex.valberex.modules.home.view.RefreshCallback;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.productcollectList.v.ProductCollectListActivity;
import com.valberex.valberex.modules.productdaily.v.DailyProductListActivity;
import com.valberex.valberex.modules.productforeign.v.ProductForeignActivity;
import com.valberex.valberex.modules.productweek.v.ProductWeekActivity;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;
import com.valberex.valberex.util.ListViewUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 首页展示现在的精品分类，以及一些查询
 * LISTVIEW的使用。
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, RefreshCallback {
    public String TAG = this.getClass().getSimpleName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);

    /**
     * Set after the first load, so a view recreated for the same instance does not fetch again;
     * after that, only the pull callbacks start loads.
     */
    private boolean hasInitData = false;

    public HomeFragment() {
    }


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public static HomeFragment newInstance(Bundle arguments) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The presenter is created here, before onCreateView, because initHomeBanner reads its
     * activity list while the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        mHomeFragmentProcess = new HomeFragmentPresenter(this);
    }

    /**
     * Cached for the fragment's lifetime, so initView runs only on the first onCreateView and
     * later calls reuse the same views and adapters.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned from onCreateView must not already have a parent, so the cached view is
        // first removed from the container it was last in.
        if (contentView != null) {
            if (contentView.getParent() != null) {
                try {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            contentView = inflater.inflate(R.layout.fragment_home,
                    container, false);
            initView(contentView);
        }
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only while hasInitData is false; because contentView is reused, data already bound
        // to the adapters stays visible when the view comes back without a new request.
        if (!hasInitData) {
            // 加载网络数据
            mHomeFragmentProcess.resetData();
            // 数据包括（Banner数据+人气商品+正在特卖）
            mHomeFragmentProcess.loadActivities(TAG);
            mHomeFragmentProcess.loadSpecials(TAG);
            // The first load passes false, while a pull-down passes true and a pull-up passes
            // false.
            mHomeFragmentProcess.loadLightProducts(TAG, false);

            hasInitData = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Schedules the next banner advance DEFAULT_INTERVAL from now; onPause removes it, so the
        // runnable does not fire while the fragment is paused.
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }


    //////////////////  View  ///////////////////////////////////////////////////

    /**
     * // 热卖新品 精品(人气商品精品/精品周刊/赏月封青/新愿)
     * relay_tuijian/relay_week_new/ relay_fengqing/relay_xinyuan
     */
    private void initView(View outerView) {

        // Each tile id gets this fragment as its click listener, and onClick maps each one to an
        // activity.
        int[] ids = {
                R.id.relay_tuijian,
                R.id.relay_week_new,
                R.id.relay_fengqing,
                R.id.relay_xinyuan,
        };
        for (int id : ids) {
            outerView.findViewById(id).setOnClickListener(this);
        }

        mPullRefreshScrollView = (PullToRefreshScrollView) outerView.findViewById(R.id.pull_refresh_scrollview);
        // Must follow the findViewById above, because initPullRefreshScrollView dereferences
        // mPullRefreshScrollView.
        initPullRefreshScrollView();

        mPosterPager = (ViewPager) outerView.findViewById(R.id.view_pager_banner);
        mBannerCircleViewGroup = (ViewGroup) outerView.findViewById(R.id.vg_points);

        // 初始化Banner Adapter
        initHomeBanner();

        // 加载 SPECIAL 对象列表
        mLVSpecial = (ListView) outerView.findViewById(R.id.listV_special);
        initSpecialAdapter();

        // 加载 人气商品 对象列表
        mLVLightProducts = (ListView) outerView.findViewById(R.id.listV_light_priducts);
        initLightProductsAdapter();
    }


    /////////////////////////////////////////////////////////////////////////////////
    // PullRefresh ScrollView 下拉刷新、上拉加载更多
    /////////////////////////////////////////////////////////////////////////////////
    PullToRefreshScrollView mPullRefreshScrollView = null;

    private void initPullRefreshScrollView() {
        // BOTH enables pulling from either end, which routes to the two callbacks below.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When no request can start, onRefreshComplete() is still called on the scroll view.
                if (mHomeFragmentProcess != null && mHomeFragmentProcess.isAllLoaded()) {
                    // A pull-down repeats the same sequence as the first load in onViewCreated,
                    // but passes true to loadLightProducts.
                    mHomeFragmentProcess.resetData();
                    mHomeFragmentProcess.loadActivities(TAG);
                    mHomeFragmentProcess.loadSpecials(TAG);
                    mHomeFragmentProcess.loadLightProducts(TAG, true);
                } else {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 加载更多 精品数据列表
                if (mHomeFragmentProcess != null && mHomeFragmentProcess.isAllLoaded()) {
                    // A pull-up calls only loadLightProducts, so the banner and specials are not
                    // requested again.
                    mHomeFragmentProcess.loadLightProducts(TAG, false);

                } else {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////

    ViewPager mPosterPager;
    /**
     * Kept so that the posted runnable can change the pager's height on the same params object.
     */
    ViewGroup.LayoutParams mHomeBannerPagerPara;
    private HomeBannerAdapter mHomeBannerAdapter;
    private ViewGroup mBannerCircleViewGroup;
    HomeFragmentPresenter mHomeFragmentProcess;


    private void initHomeBanner() {
        mHomeBannerPagerPara = mPosterPager.getLayoutParams();
        // post defers the sizing until after layout, when the pager's width is known.
        mPosterPager.post(new Runnable() {
            @Override
            public void run() {
                // Poster Pager View
                int h = mPosterPager.getWidth() / 2;
                // The height is half the width, so a 1080 px wide pager becomes 540 px tall; a
                // zero width leaves the layout height unchanged.
                if (h > 0) {
                    mHomeBannerPagerPara.height = h;
                    mPosterPager.setLayoutParams(mHomeBannerPagerPara);
                }
            }
        });


        mHomeBannerAdapter = new HomeBannerAdapter(getActivity());
        // The adapter gets the presenter's list at build time, before any load has finished;
        // updateBannerChangeView refills it later.
        mHomeBannerAdapter.setBannerListData(mHomeFragmentProcess.getActivityList());
        mPosterPager.setAdapter(mHomeBannerAdapter);
        // Touch down pauses the auto-scroll and touch up (or a cancel, when the scroll view takes
        // over the gesture) restarts its 3 s delay. Returning false lets the pager still handle
        // the swipe.
        mPosterPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // 可以继续 滚动
                        startAutoScroll();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Computes mBannerImgLen and builds the dots before the auto-scroll runnable exists, so
        // the runnable's first check sees a set length.
        setBannerCircleViewGroup();

        // Each run moves the pager one page and reposts itself through startAutoScroll. With fewer
        // than two pages it returns without reposting, and it waits until the next startAutoScroll
        // call.
        mBannerPagerActionRunnable = new Runnable() {
            @Override
            public void run() {
                if (mHomeFragmentProcess == null || mBannerImgLen < 2) {
                    return;
                }
                if (mBannerImgLen > 0) {
                    // The first run shows page 0 instead of advancing. Later runs wrap from the
                    // last page back to 0, so with 3 pages the runs show 0, 1, 2, 0, 1 and so on.
                    if (isBannerIsFirstPager) {
                        mBannerCurrentItem = 0;
                        isBannerIsFirstPager = false;
                    } else {
                        if (mBannerCurrentItem == mBannerImgLen - 1) {
                            mBannerCurrentItem = 0;
                        } else {
                            mBannerCurrentItem++;
                        }
                    }

                    // Resets an index left beyond a length that has since shrunk, for example
                    // after a reload returned fewer banners.
                    if (mBannerCurrentItem >= mBannerImgLen) {
                        mBannerCurrentItem = 0;
                    }
                    mPosterPager.setCurrentItem(mBannerCurrentItem);
                }
                startAutoScroll();
            }
        };
    }

    /**
     * Sets mBannerImgLen to the activity list size, or to 1 when the list is empty, and keeps the
     * previous value when the list is null. Dots are drawn only for two or more pages: the first
     * gray and the rest white, each 15 x 15 px with 5 px margins on both sides.
     */
    private void setBannerCircleViewGroup() {
        if (mHomeFragmentProcess != null && mHomeFragmentProcess.getActivityList() != null) {
            mBannerImgLen = mHomeFragmentProcess.getActivityList().size() > 0 ? mHomeFragmentProcess.getActivityList().size() : 1;
        }

        // The page listener below captures this array, so each call pairs a fresh listener with
        // fresh dots; with a single page its one slot stays null.
        final ImageView[] adCircleImageViews = new ImageView[mBannerImgLen];

        if (mBannerCircleViewGroup != null) {
            mBannerCircleViewGroup.removeAllViews();
        }
        if (mBannerImgLen > 1 && mBannerCircleViewGroup != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 0, 5, 0);

            if (HomeFragment.this != null && HomeFragment.this.getActivity() != null && !HomeFragment.this.getActivity().isFinishing()) {
                for (int i = 0; i < mBannerImgLen; i++) {
                    if (!HomeFragment.this.getActivity().isFinishing()) {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
                        adCircleImageViews[i] = imageView;
                        if (i == 0) {
                            adCircleImageViews[i].setBackgroundResource(R.mipmap.circle_gray);
                        } else {
                            adCircleImageViews[i].setBackgroundResource(R.mipmap.circle_white);
                        }
                        mBannerCircleViewGroup.addView(adCircleImageViews[i], lp);
                    }
                }
            }
        }

        // setOnPageChangeListener replaces any earlier listener, so repeated calls from
        // updateBannerChangeView leave one listener bound to the newest dots array.
        if (mPosterPager != null) {
            // 设置监听---CircleImageView对变化
            mPosterPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (mHomeFragmentProcess == null || mBannerImgLen <= 0) {
                        return;
                    }
                    try {
                        // Keeps the auto-scroll index in step with manual swipes, so the next
                        // automatic advance continues from the page the user chose.
                        mBannerCurrentItem = position % mBannerImgLen;
                        mPosterPager.setCurrentItem(mBannerCurrentItem);
                    } catch (Exception e) {

                    }

                    // Marks the selected dot gray and every other dot white; the bounds and null
                    // checks cover a single page, where no dot exists, and any position past the
                    // array.
                    for (int i = 0; i < mBannerImgLen; ++i) {
                        // 加这个判断，是因为有可能 index 超出，造成崩溃！！！
                        if (position < adCircleImageViews.length && adCircleImageViews[position] != null) {
                            adCircleImageViews[position].setBackgroundResource(R.mipmap.circle_gray);
                        }
                        if (position != i) {
                            // 加这个判断，是因为有可能 index 超出，造成崩溃！！！
                            if (i < adCircleImageViews.length && adCircleImageViews[i] != null) {
                                adCircleImageViews[i].setBackgroundResource(R.mipmap.circle_white);
                            }
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }
    }


    private static final long DEFAULT_INTERVAL = 3000; // 默认切换频率为 3秒
    private Runnable mBannerPagerActionRunnable;
    /**
     * True until the banner runnable first runs; that run shows page 0 instead of advancing.
     */
    boolean isBannerIsFirstPager = true;
    /**
     * Page count used for wrap-around and for the number of dots; it stays 1 until a non-empty
     * activity list is seen.
     */
    int mBannerImgLen = 1;
    /**
     * Index of the page the auto-scroll last showed, or that the user last selected.
     */
    int mBannerCurrentItem = 0;

    //开始自动滚动
    final void startAutoScroll() {
        if (mPosterPager != null && mBannerPagerActionRunnable != null) {
            // Removing before posting keeps at most one advance pending, so back-to-back calls,
            // such as resume followed by a touch release, restart the 3 s delay instead of
            // stacking runs.
            mPosterPager.removeCallbacks(mBannerPagerActionRunnable);
            mPosterPager.postDelayed(mBannerPagerActionRunnable, DEFAULT_INTERVAL);
        }
    }

    //停止自动滚动
    final void stopAutoScroll() {
        if (mPosterPager != null && mBannerPagerActionRunnable != null) {
            mPosterPager.removeCallbacks(mBannerPagerActionRunnable);
        }
    }

    /**
     * 显示 特卖 列表
     */
    private ListView mLVSpecial;
    SpecialListAdapter mSpecialListAdapter;

    private void initSpecialAdapter() {
        mSpecialListAdapter = new SpecialListAdapter(getActivity());
        mLVSpecial.setAdapter(mSpecialListAdapter);

        // Run here on the empty list, and run again in updateSpecialView after the items are set.
        ListViewUtils.setListViewHeightBasedOnChildren(mLVSpecial);

        mLVSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialListResponse item = mSpecialListAdapter
                        .getItem(position);
                logger.logObject(TAG + " >> SpecialListResponse : " + item);

                // A null item shows the error toast and opens nothing.
                if (item == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.create_data_error);
                    return;
                } else {
                    Intent intent = new Intent(getActivity(), SpecialDetailActivity.class);
                    // The special's top_id goes under the "special_id_key" extra that
                    // SpecialDetailActivity is started with.
                    intent.putExtra("special_id_key", item.top_id);
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
    }


    /**
     * ////////////////  特供 新品 精品 展示 ///////////////////////////
     */

    private ListView mLVLightProducts;
    LightProductsAdapter mLightProductsAdapter;

    private void initLightProductsAdapter() {
        mLightProductsAdapter = new LightProductsAdapter(getActivity());
        mLVLightProducts.setAdapter(mLightProductsAdapter);

        ListViewUtils.setListViewHeightBasedOnChildren(mLVLightProducts);

        mLVLightProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LightProductsListResponse item = mLightProductsAdapter
                        .getItem(position);
                if (item == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.create_data_error);
                    return;
                } else {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    // Appending "" turns product_id into a String, so the "productid" extra is
                    // always stored as a String whatever the field's type.
                    intent.putExtra("productid", (item.product_id + ""));
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * ///////////////// HANDLER 事件 处理//////////////////////////////////////////////
     */

    private static final int MSG_KEEP_SILENT = 1001;
    private static final int MSG_BREAK_SILENT = 1002;
    public static final int MSG_SET_BANNER_VIEW = 2001;
    public static final int MSG_SET_SPECIAL_LIST_VIEW = 2002;
    public static final int MSG_SET_LIGHT_PRODUCT_LIST_VIEW = 2003;

    /**
     * Built as a field initializer, so the handler exists from construction, before onCreate runs;
     * the fragment is passed for both constructor parameters.
     */
    private final HomeHandler mHandler = new HomeHandler(this, this);

    /**
     * Returns early while the presenter's activity list is empty, so an empty reply keeps the old
     * banner. Otherwise it refills the adapter, rebuilds the dots and page listener through
     * setBannerCircleViewGroup, and jumps back to page 0.
     */
    final void updateBannerChangeView() {
        if (mHomeBannerAdapter == null || mHomeFragmentProcess == null
                || mHomeFragmentProcess.getActivityList().size() <= 0) {
            return;
        }
        mHomeBannerAdapter.setBannerListData(mHomeFragmentProcess.getActivityList());
        mHomeBannerAdapter.notifyDataSetChanged();

        // 设置 poster View
        setBannerCircleViewGroup();
        if(mPosterPager!=null){
            mPosterPager.setCurrentItem(0);
        }
    }

    /**
     * Skips the update when the special list is empty, so an empty reply keeps the old rows;
     * otherwise it replaces the adapter items and recomputes the list height.
     */
    final void updateSpecialView() {
        if (mSpecialListAdapter == null || mHomeFragmentProcess == null
                || mHomeFragmentProcess.getSpecialList().size() <= 0 || mLVSpecial == null) {
            return;
        }
        mSpecialListAdapter.setItems(mHomeFragmentProcess.getSpecialList());
        ListViewUtils.setListViewHeightBasedOnChildren(mLVSpecial);
    }

    /**
     * Hands the adapter the presenter's whole getAllLightProducts list on each call, instead of
     * appending; an empty list leaves the current rows as they are.
     */
    final void updateLightProductsListView() {
        if (mLightProductsAdapter == null || mHomeFragmentProcess == null
                || mHomeFragmentProcess.getAllLightProducts().size() <= 0 || mLVLightProducts == null) {
            return;
        }
        logger.logObject(TAG + " >> updateLightProductsListView ");
        mLightProductsAdapter.setItems(mHomeFragmentProcess.getAllLightProducts());
        ListViewUtils.setListViewHeightBasedOnChildren(mLVLightProducts);
    }


    /////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public Handler getHandler() {
        // Returns the HomeHandler built with this fragment.
        return mHandler;
    }

    @Override
    public void onRefreshComplete() {
        // Also called when a pull could not start a request, through the same onRefreshComplete() call.
        if (mPullRefreshScrollView != null) {
            mPullRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile opens its own listing activity with a plain Intent that carries no extras.
        switch (v.getId()) {
            case R.id.relay_tuijian:
                // 人气商品精品
                HomeFragment.this.startActivity(new Intent(this.getActivity(), DailyProductListActivity.class));
                break;
            case R.id.relay_week_new:
                // 精品周刊
                HomeFragment.this.startActivity(new Intent(this.getActivity(), ProductWeekActivity.class));
                break;
            case R.id.relay_fengqing:
                // 赏月封青
                HomeFragment.this.startActivity(new Intent(this.getActivity(), ProductForeignActivity.class));
                break;
            case R.id.relay_xinyuan:
                // 新愿
                HomeFragment.this.startActivity(new Intent(this.getActivity(), ProductCollectListActivity.class));
                break;

        }
    }
}
