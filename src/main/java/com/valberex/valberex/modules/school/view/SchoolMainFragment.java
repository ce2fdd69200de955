/*
 * Shows a school screen with three sections inside a pull-to-refresh scroll view: a three-column
 * grid of classes, a paged exercise banner with dot indicators, and an article list. The
 * SchoolPresenter created in onCreate holds the lists and receives this fragment as its
 * SchoolMainView. The fragment starts loads through the presenter, and its update methods copy the
 * presenter's current lists into each adapter. The root view is inflated once and reused, and
 * hasInitData limits the first three loads to the first onViewCreated. Taps on a class, exercise
 * or article start a detail activity with that item's id in the Intent extras.
 */
package com.valberex.valberex.modules.school.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.valberex.valberex.modules.baike.adapter.SchoolBaikeAdapter;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.exercise.adapter.ExerciseSearchPagerAdapter;
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.school.adapter.SchoolClassAdapter;
import com.valberex.valberex.modules.school.api.SchoolPresenter;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.modules.school.m.SchoolClassResponse;
import com.valberex.valberex.util.ListViewUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.MeasuringGridLayoutManager;
import com.valberex.valberex.widget.ToastUtil;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 学院主界面
 */

public class SchoolMainFragment extends BaseFragment implements ExerciseSearchPagerAdapter.ExerciseTrainDelegate, SchoolClassAdapter.OnItemClickListener, SchoolMainView {
    /**
     * public 成员
     */
    public String TAG = getClass().getSimpleName();//标签
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);
    /**
     * private 成员
     */
    private View contentView;
    /**
     * Built in onCreate, before onCreateView, because initView already reads its exercise list
     * when the pager adapter is set up.
     */
    private SchoolPresenter mSchoolMainProcess;//主要数据处理

    //scrollView
    private PullToRefreshScrollView mPullRefreshScrollView;

    //课程班级列表
    private SchoolClassAdapter mSchoolClassRecyclerAdapter;//课程班级Adapter
    private RecyclerView mRecyVSchoolClass; //课程班级列表

    //课动作列表
    private ExerciseSearchPagerAdapter mSchoolActionAdapter;//课动作数据Adapter
    private ViewPager mViewPagerSchoolAction;//课动作列表
    private ViewGroup mSchoolActionCircleViewGroup;//动作列表指示器

    //课文章
    private ListView mLvSchoolbaike;//课文章
    private SchoolBaikeAdapter mBaikeSchoolAdapter;//文章数据Adapter


    /**
     * Lives as long as the fragment instance, not the view, so returning to the fragment does not
     * reload the three sections.
     */
    private boolean hasInitData = false;//是否数据加载过

    //课动作banner
    private int mBannerImgLen = 1;//指示器数量
    private int mBannerCurrentItem = 0;//滚动条来自用户手动滚动时的当前页的下标值

    /**
     * 创建fragment
     *
     * @return
     */
    public static SchoolMainFragment newInstance() {
        return new SchoolMainFragment();
    }

    /**
     * 重写Fragment的回调
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据处理过程
        mSchoolMainProcess = new SchoolPresenter(this);
    }

    /**
     * 重写Fragment的回调
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the view built earlier is returned, so initView, its adapters and its
        // listeners are set up only once per fragment instance.
        if (contentView != null) {
            //缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，
            // 要不然会发生这个rootView已经有parent的错误。
            if (contentView.getParent() != null) {
                try {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // attachToRoot is false because the view returned from onCreateView is attached by the
            // fragment framework.
            contentView = inflater.inflate(R.layout.fragment_school_main, container, false);
            initView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three loads start together, and the flag is set straight after, so later
        // onViewCreated calls with the reused view start none of them.
        if (!hasInitData) {
            //1.加载课程班级列表 2.加载课动作列表 3.加载课文章列表
            mSchoolMainProcess.loadClassList(TAG);
            mSchoolMainProcess.loadExerciseList(TAG);
            mSchoolMainProcess.loadBaike(TAG, true);
            hasInitData = true;
        }
    }

    //================================================= 初始化模块 =====================================================

    /**
     * 初始化View
     */
    private void initView(View contentView) {

        //滚动条
        mPullRefreshScrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pull_refresh_scrollview);
        initPullRefreshScrollView();

        //课程列表
        mRecyVSchoolClass = (RecyclerView) contentView.findViewById(R.id.recyview_school_class);
        initSchoolClassAdapter();

        //课程动作列表
        mViewPagerSchoolAction = (ViewPager) contentView.findViewById(R.id.view_pager_school_action);
        mViewPagerSchoolAction.getLayoutParams();
        mSchoolActionCircleViewGroup = (ViewGroup) contentView.findViewById(R.id.vg_points);
        // Needs mSchoolMainProcess from onCreate, since the pager is filled from getExerciseList
        // before any load has run.
        initSchoolActionAdapter();

        //课程文章
        mLvSchoolbaike = (ListView) contentView.findViewById(R.id.listv_school_article);
        initSchoolBaikeAdapter();
    }

    /**
     * 初始化 pull to refresh Scrollview
     */
    private void initPullRefreshScrollView() {
        // BOTH turns on both gestures: pulling down reloads every section, pulling up asks only
        // for articles.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // While isAllLoaded is false, a pull ends the spinner at once and sends no request, so no
        // second round of loads starts on top of one still running.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //获取最新班级数 & 最新动作 & 文章
                if (mSchoolMainProcess != null && mSchoolMainProcess.isAllLoaded()) {
                    mSchoolMainProcess.loadClassList(TAG);
                    mSchoolMainProcess.loadExerciseList(TAG);
                    mSchoolMainProcess.loadBaike(TAG, true);
                } else {//停止刷新
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //获取更多文章
                if (mSchoolMainProcess != null && mSchoolMainProcess.isAllLoaded()) {
                    // Pull-up passes false to loadBaike, where pull-down and the first load pass
                    // true.
                    mSchoolMainProcess.loadBaike(TAG, false);
                } else {//停止刷新
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 初始化课程班级Adapter
     */
    private void initSchoolClassAdapter() {
        mSchoolClassRecyclerAdapter = new SchoolClassAdapter(getActivity());
        mRecyVSchoolClass.setHasFixedSize(true);
        //确定列数
        mRecyVSchoolClass.setLayoutManager(new MeasuringGridLayoutManager(getActivity(), 3));
        // Class taps arrive in onItemClickSchoolClassRecycler on this fragment.
        mSchoolClassRecyclerAdapter.setOnItemClickListener(this);
        mRecyVSchoolClass.setAdapter(mSchoolClassRecyclerAdapter);
    }

    /**
     *
     * 初始化课程动作Adapter
     */
    private void initSchoolActionAdapter() {

        mSchoolActionAdapter = new ExerciseSearchPagerAdapter(getActivity());
        mSchoolActionAdapter.setExerciseTrainDelegate(this);
        // At this point the list is usually whatever the presenter holds before loading, so the
        // dots are rebuilt again in updateSchoolActionAdapter.
        mSchoolActionAdapter.setSchoolActionListData(mSchoolMainProcess.getExerciseList());
        mViewPagerSchoolAction.setAdapter(mSchoolActionAdapter);
        //初始化指示器
        setSchoolActionCircleViewGroup();
    }

    /**
     * 设置动作列表指示器
     */
    private void setSchoolActionCircleViewGroup() {
        // A null list keeps the previous count. Otherwise 4 exercises give 4, and 0 or 1 exercise
        // gives 1.
        if (mSchoolMainProcess != null && mSchoolMainProcess.getExerciseList() != null) {
            mBannerImgLen = mSchoolMainProcess.getExerciseList().size() > 0 ? mSchoolMainProcess.getExerciseList().size() : 1;
        }
        // A fresh array on each call is captured by the page listener set below, so the listener
        // always refers to the dots currently on screen.
        final ImageView[] adCircleImageViews = new ImageView[mBannerImgLen];
        if (mSchoolActionCircleViewGroup != null) {
            // Clears old dots first, so repeated calls after each exercise reload do not stack
            // extra indicators.
            mSchoolActionCircleViewGroup.removeAllViews();
        }
        // With a single page no dots are drawn at all. The array then stays empty of views and the
        // null checks in onPageSelected skip it.
        if (mBannerImgLen > 1 && mSchoolActionCircleViewGroup != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and the 15 by 15 size below are raw pixels, not dp.
            params.setMargins(5, 0, 5, 0);
            if (this != null && this.getActivity() != null && !this.getActivity().isFinishing()) {
                for (int i = 0; i < mBannerImgLen; i++) {
                    if (!getActivity().isFinishing()) {
                        ImageView circleImageView = new ImageView(getActivity());
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                15, 15);
                        circleImageView.setLayoutParams(layoutParams);
                        adCircleImageViews[i] = circleImageView;
                        // The first dot starts gray because the pager opens on page 0, and gray
                        // marks the current page.
                        if (i == 0) {
                            adCircleImageViews[i]
                                    .setBackgroundResource(R.mipmap.circle_gray);
                        } else {
                            adCircleImageViews[i]
                                    .setBackgroundResource(R.mipmap.circle_white);
                        }
                        mSchoolActionCircleViewGroup.addView(adCircleImageViews[i], params);
                    }
                }
            }
        }
        //设置监听
        if(mViewPagerSchoolAction != null) {
            // Each call replaces the previous listener, so only the latest array and count are
            // used.
            mViewPagerSchoolAction.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Guards the modulo below against a zero divisor and does nothing before the
                    // presenter exists.
                    if (mSchoolMainProcess == null || mBannerImgLen <= 0) {
                        return;
                    }
                    //滚动条来自用户手动滚动时的当前页的下标值
                    try {
                        // With 4 dots, position 6 would map to 2. For positions already below the
                        // count, such as 2, the index is unchanged.
                        mBannerCurrentItem = position % mBannerImgLen;
                        mViewPagerSchoolAction.setCurrentItem(
                                mBannerCurrentItem);
                    } catch (Exception e) {
                    }
                    // Paints the selected dot gray and every other dot white. With 4 dots and
                    // position 2, dot 2 turns gray and dots 0, 1 and 3 turn white. The bounds
                    // checks skip a position past the array.
                    for (int i = 0; i < mBannerImgLen; i++) {
                        if (position < adCircleImageViews.length && adCircleImageViews[position] != null){
                            adCircleImageViews[position].setBackgroundResource(R.mipmap.circle_gray);
                        }
                        if (position != i && i < adCircleImageViews.length && adCircleImageViews[i] != null) {
                            adCircleImageViews[i].setBackgroundResource(R.mipmap.circle_white);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        }
    }

    /**
     * 初始化课程文章列表
     */
    private void initSchoolBaikeAdapter() {
        mBaikeSchoolAdapter = new SchoolBaikeAdapter(getActivity());
        mLvSchoolbaike.setAdapter(mBaikeSchoolAdapter);
        mLvSchoolbaike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //切换到百科详情
                BaikeSchoolResponse data = mBaikeSchoolAdapter.getItem(position);
                // A null item from the adapter shows a data-error toast instead of opening the
                // detail page.
                if (data == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                } else {
                    Intent baikeIntent = new Intent(getActivity(), BaikeDetailActivity.class);
                    // The detail activity receives the article id under "baike_id_key".
                    baikeIntent.putExtra("baike_id_key", data.baike_id);
                    startActivity(baikeIntent);
                }
            }
        });
    }

    /**
     * 停止刷新PullScrollView
     */
    @Override
    public void onRefreshComplete() {
        //停止刷新
        if (mPullRefreshScrollView != null) {
            // Also ends a spinner left running when this is called with no refresh in progress. A
            // null check covers a call that arrives before initView.
            mPullRefreshScrollView.onRefreshComplete();
        }
    }


    /**
     * SchoolClass：更新班级列表适配器
     */
    @Override
    public void updateSchoolClassAdapter() {
        // An empty class list is ignored, so the previous items stay on screen.
        if (mSchoolClassRecyclerAdapter == null || mRecyVSchoolClass == null || mSchoolMainProcess == null || mSchoolMainProcess.getClassList() == null || mSchoolMainProcess.getClassList().size() <= 0) {
            return;
        }
        mSchoolClassRecyclerAdapter.setItems(mSchoolMainProcess.getClassList());
        mSchoolClassRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * SchoolAction：更新课动作列表适配器
     */
    @Override
    public void updateSchoolActionAdapter() {
        // Any one missing piece makes the whole update a no-op, so a call before onCreateView
        // changes nothing.
        if (mRecyVSchoolClass == null || mSchoolActionAdapter == null || mSchoolMainProcess == null) {
            return;
        }
        // The dots are rebuilt after the data change because their count follows the exercise list
        // size.
        mSchoolActionAdapter.setSchoolActionListData(mSchoolMainProcess.getExerciseList());
        mSchoolActionAdapter.notifyDataSetChanged();
        //初始化指示器
        setSchoolActionCircleViewGroup();
    }

    /**
     * SchoolBaike：更新课文章列表适配器
     */
    @Override
    public void updateSchoolBaikeAdapter() {
        if (mLvSchoolbaike == null || mBaikeSchoolAdapter == null || mSchoolMainProcess == null) {
            return;
        }
        // The list is resized from its rows after new items are set, because it sits inside the
        // scroll view.
        mBaikeSchoolAdapter.setItems(mSchoolMainProcess.getAllBaike());
        //重新设置课文章列表listview的高度
        ListViewUtils.setListViewHeightBasedOnChildren(mLvSchoolbaike);
    }

    /**
     * 处于“班级课程”模块选中的 item 监听
     */
    @Override
    public void onItemClickSchoolClassRecycler(View viewItem, SchoolClassResponse data) {
        //进入班级课程详情
        if (data != null) {
            // Passes both the class id and its name, under "school_class_id" and
            // "school_class_name".
            Intent intent = new Intent(getActivity(), SchoolClassDetailActivity.class);
            intent.putExtra("school_class_id", data.category_id);
            intent.putExtra("school_class_name", data.category_name);
            startActivity(intent);
        } else {
            // A null class item gets the same data-error toast as a null article.
            ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
        }

    }

    /**
     * 训练推荐页点击事件
     *
     * @param actionId
     */
    @Override
    public void onGoToExerciseDetailPage(int actionId) {
        //进入动作详情
        Intent intent = new Intent(getActivity(), SchoolExerciseDetailActivity.class);
        // The id comes from the pager adapter through the ExerciseTrainDelegate set in
        // initSchoolActionAdapter.
        intent.putExtra("exer_id", actionId);
        startActivity(intent);
    }
}
