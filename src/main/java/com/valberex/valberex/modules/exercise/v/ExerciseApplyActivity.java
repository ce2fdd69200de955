/*
 * Screen that shows a swipeable pager of search subjects with dot indicators above a list of
 * normal exercises, all inside a pull-to-refresh scroll view. onCreate builds an ExercisePresenter
 * with this activity as its view. initView then wires the pager and list, and initListener shows a
 * progress dialog and asks the presenter for subjects and the list. The presenter answers through
 * onSubjectsLoaded and onNormalListLoaded, which copy its data into the adapters.
 * onRefreshFinished closes the refresh and the dialog once the presenter reports idle. A list row
 * tap or a pager delegate callback opens SchoolExerciseDetailActivity with the id under the key
 * exer_id.
 */
package com.valberex.valberex.modules.exercise.v;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.exercise.adapter.ExerciseNormalListAdapter;
import com.valberex.valberex.modules.exercise.adapter.ExerciseSearchPagerAdapter;
import com.valberex.valberex.modules.exercise.api.ExercisePresenter;
import com.valberex.valberex.util.ListViewUtils;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;

/**
 * @描述：培训申请
 */
public class ExerciseApplyActivity extends BaseNetActivity implements View.OnClickListener,
        ExerciseSearchPagerAdapter.ExerciseTrainDelegate,
        ExerciseDetailView {

    private PullToRefreshScrollView refreshScrollView;
    private ViewPager viewPager;
    private ExerciseSearchPagerAdapter pagerAdapter;
    private ViewGroup indicatorContainer;

    private ListView listView;
    private ExerciseNormalListAdapter listAdapter;

    /**
     * Created in onCreate before initView, because setupPagerAdapter and updatePageIndicator read
     * its subject list.
     */
    ExercisePresenter exerciseController;
    /**
     * Number of indicator dots, and also the modulus used to wrap page positions; it is at least 1
     * once subjects are known.
     */
    private int pageCount = 1;
    /**
     * Last selected page index after wrapping into the range 0 to pageCount - 1.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_apply);
        // Must come before initView: setupPagerAdapter calls
        // exerciseController.getSearchSubjects() and would throw a NullPointerException on a null
        // presenter.
        exerciseController = new ExercisePresenter(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        int[] clickIds = new int[]{ R.id.imgV_title_back};
        for (int clickId : clickIds) {
            findViewById(clickId).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_exercise_apply);

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        setupRefresh();

        viewPager = (ViewPager) findViewById(R.id.view_pager_school_action);
        viewPager.getLayoutParams();
        indicatorContainer = (ViewGroup) findViewById(R.id.vg_points);
        // The subject list may still be empty here, and the adapter is filled again in
        // onSubjectsLoaded.
        setupPagerAdapter();

        listView = (ListView) findViewById(R.id.listv_exercise_normal);
        setupListView();
    }

    @Override
    protected void initListener() {
        // The dialog is closed through onLoadDismissed, which onRefreshFinished calls once the
        // presenter is idle.
        progressShow(this, "正在请求中...");
        exerciseController.searchSubjects("ExerciseApplyActivity","");
        // true is passed here and on pull-down, and false only on pull-up.
        exerciseController.loadNormalList("ExerciseApplyActivity", true);
    }

    @Override
    protected void initData() {
    }

    private void setupRefresh() {
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks, and each skips the
        // request unless isIdle() returns true.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads only when the presenter is idle; otherwise onRefreshComplete() is called on the view at
                // once and nothing is requested.
                if (exerciseController != null && exerciseController.isIdle()) {
                    exerciseController.searchSubjects("ExerciseApplyActivity","");
                    exerciseController.loadNormalList("ExerciseApplyActivity",true);
                } else {
                    refreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only reloads the list, passing false, and leaves the subjects as they
                // are.
                if (exerciseController != null && exerciseController.isIdle()) {
                    exerciseController.loadNormalList("ExerciseApplyActivity",false);
                } else {
                    refreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    private void setupPagerAdapter() {
        pagerAdapter = new ExerciseSearchPagerAdapter(this);
        pagerAdapter.setExerciseTrainDelegate(this);
        pagerAdapter.setSchoolActionListData(exerciseController.getSearchSubjects());
        viewPager.setAdapter(pagerAdapter);
        // Runs once here with whatever subjects exist, then again after each onSubjectsLoaded.
        updatePageIndicator();
        if(viewPager != null) {
            viewPager.setFocusable(true);
            viewPager.setFocusableInTouchMode(true);
            viewPager.requestFocus();
        }
    }

    // 根据轮播数据数量设置轮播图小圆点指示器
    private void updatePageIndicator() {
        // Example: 4 subjects give pageCount 4 and an empty list gives 1, while a null list keeps
        // the previous value, which starts at 1.
        if (exerciseController != null && exerciseController.getSearchSubjects() != null) {
            pageCount = exerciseController.getSearchSubjects().size() > 0 ? exerciseController.getSearchSubjects().size() : 1;
        }
        // The page listener below captures this array, so each call replaces the listener together
        // with its dots.
        final ImageView[] adCircleImageViews = new ImageView[pageCount];
        if (indicatorContainer != null) {
            // Old dots are removed first so that repeated calls do not stack indicators.
            indicatorContainer.removeAllViews();
        }
        // With a single page no dots are drawn, and the array stays all null, which the listener's
        // null checks allow for.
        if (pageCount > 1 && indicatorContainer != null) {
            LinearLayout.LayoutParams adCircleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given in raw pixels, not dp.
            adCircleParams.setMargins(5, 0, 5, 0);
            if (this != null && !this.isFinishing()) {
                for (int i = 0; i < pageCount; i++) {
                    ImageView iv = new ImageView(this);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
                    adCircleImageViews[i] = iv;
                    // The first dot starts gray to mark page 0 as selected.
                    if (i == 0) {
                        adCircleImageViews[i].setBackgroundResource(R.mipmap.circle_gray);
                    } else {
                        adCircleImageViews[i].setBackgroundResource(R.mipmap.circle_white);
                    }
                    indicatorContainer.addView(adCircleImageViews[i], adCircleParams);
                }
            }
        }
        if (viewPager != null) {
            // setOnPageChangeListener holds one listener only, so this replaces any listener set
            // by an earlier call.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (exerciseController != null && pageCount > 0) {
                        try {
                            // Wraps the index into range: position 5 with 4 pages gives 1. Any
                            // exception from setCurrentItem is swallowed.
                            currentPage = position % pageCount;
                            viewPager.setCurrentItem(currentPage);
                        } catch (Exception e) {
                            //ignor
                        }
                        // The selected dot turns gray and all others white. The bounds checks
                        // cover an array shorter than position.
                        for (int i = 0; i < pageCount; i++) {
                            if (position < adCircleImageViews.length && adCircleImageViews[position] != null) {
                                adCircleImageViews[position].setBackgroundResource(R.mipmap.circle_gray);
                            }
                            if (position != i && i < adCircleImageViews.length && adCircleImageViews[i] != null) {
                                adCircleImageViews[i].setBackgroundResource(R.mipmap.circle_white);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void setupListView() {
        listAdapter = new ExerciseNormalListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row opens the detail page only if its item is non-null with a positive exe_id;
                // otherwise a data-error toast is shown.
                if (listAdapter.getItem(position) != null && listAdapter.getItem(position).exe_id > 0) {
                    Intent intent = new Intent(ExerciseApplyActivity.this, SchoolExerciseDetailActivity.class);
                    // The id goes under the same exer_id key that onGoToExerciseDetailPage uses.
                    intent.putExtra("exer_id", listAdapter.getItem(position).exe_id);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                }
            }
        });
    }

    @Override
    public void onLoadDismissed() {
        progressHide();
    }

    @Override
    public void onRefreshFinished() {
        // Does nothing unless isIdle() returns true, so a call while the presenter still reports
        // busy leaves the dialog and refresh indicator showing.
        if (refreshScrollView != null && exerciseController != null && exerciseController.isIdle()) {
            onLoadDismissed();
            refreshScrollView.onRefreshComplete();
        }
    }

    /**
     * ExerciseDetailView callbacks that this screen does not use are left empty.
     */
    @Override
    public void onRefreshEnabled(boolean enabled) {
    }

    @Override
    public void onCollectChanged(int flag) {
    }

    @Override
    public void onSubjectsLoaded() {
        if (viewPager != null && pagerAdapter != null && exerciseController != null && exerciseController.getSearchSubjects() != null) {
            pagerAdapter.setSchoolActionListData(exerciseController.getSearchSubjects());
            pagerAdapter.notifyDataSetChanged();
            updatePageIndicator();
            if (viewPager != null) {
                // Returns to the first page after new data, which matches the gray first dot drawn
                // by updatePageIndicator.
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onNormalListLoaded() {
        if (listAdapter != null && listView != null && exerciseController != null) {
            listAdapter.setItems(exerciseController.getAllNormalResults());
            // A ListView inside a ScrollView does not size itself to its rows, so its height is
            // recomputed from the children after each data change.
            ListViewUtils.setListViewHeightBasedOnChildren(listView);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBSEventTrace instrumentation before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imgV_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGoToExerciseDetailPage(int exe_id) {
        Intent intent = new Intent(this, SchoolExerciseDetailActivity.class);
        intent.putExtra("exer_id", exe_id);
        startActivity(intent);

    }
}
