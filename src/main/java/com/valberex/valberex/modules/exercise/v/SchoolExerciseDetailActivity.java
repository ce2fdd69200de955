/*
 * Shows the detail screen for one exercise. It reads the exercise id from the launching intent,
 * asks ExerciseDetailPresenter for the detail and the related knowledge list, and fills its views
 * when the callbacks showDetail and refreshKnowledge run. The activity passes itself to the
 * presenter and implements both ExerciseDetailView and ExerciseDataCallback. Pulling the scroll
 * view down repeats both loads, and onRefreshFinished closes the progress dialog and the pull
 * spinner. The value of exe_type picks the layout: type 0 shows bookings and a teacher section,
 * while any other type collapses those views and swaps the bottom bar.
 */
package com.valberex.valberex.modules.exercise.v;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.baike.adapter.SchoolBaikeAdapter;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.common.HtmlLayoutBuilder;
import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;
import com.valberex.valberex.modules.exercise.adapter.ExerciseBookUserAdapter;
import com.valberex.valberex.modules.exercise.api.ExerciseDetailPresenter;
import com.valberex.valberex.modules.exercise.api.ExercisePresenter;
import com.valberex.valberex.modules.exercise.m.AddCollectExerciseRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseDetailResponse;
import com.valberex.valberex.modules.exercise.m.JoinExerciseInfo;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.util.DisplayUtil;
import com.valberex.valberex.util.ListViewUtils;
import com.valberex.valberex.widget.MyGridView;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * 活动详情
 */
public class SchoolExerciseDetailActivity extends BaseNetActivity implements
        View.OnClickListener,
        ExerciseDetailView,
        ExerciseDataCallback {

    /**
     * Wraps the whole page; pulling it down reloads the detail and the knowledge list through the
     * same presenter calls as the first load.
     */
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Holds the last loaded detail and knowledge list, which showDetail, refreshKnowledge, sharing
     * and joining all read back through its getters.
     */
    private ExerciseDetailPresenter presenter;

    /**
     * Taken from the "exer_id" intent extra, defaulting to 0. toggleCollect treats 0 or less as
     * bad data and shows an error toast.
     */
    private int exerciseId;

    //报名
    private TextView joinButton;

    /**
     * 顶部
     */
    private ImageView exerciseImage;//活动图片

    private TextView exerciseNameView;//活动名称

    private TextView timeView;//时间

    private TextView addressView;//地址

    private TextView priceView;//价格

    private TextView quotaView;//人数

    private TextView applyCountView;//多少人报名

    /**
     * 中部
     */
    private LinearLayout detailContainer;//内容介绍布局容器

    /**
     * Turns a list of HtmlToAppContextInfo blocks into one view. The same instance builds both the
     * detail section and the teacher section.
     */
    private HtmlLayoutBuilder htmlRenderer;

    private LinearLayout teacherContainer;

    /**
     * Placeholder image for loading, empty and failed images, with memory and disk caching turned
     * off. The HTML renderer uses these options; the header image uses the loader's defaults.
     */
    private DisplayImageOptions displayOptions;//图片显示配置

    private ListView knowledgeListView;

    /**
     * Knowledge rows. Tapping a row opens BaikeDetailActivity for that row's baike_id.
     */
    private SchoolBaikeAdapter baikeAdapter;

    private MyGridView userGridView;

    private ExerciseBookUserAdapter bookUserAdapter;

    /**
     * 底部
     */
    private TextView applyCountDesc;//多少人报名描述

    /**
     * Bottom bar used for type 0. showDetail hides it and shows bottomLayoutTwo for any other
     * exe_type.
     */
    private LinearLayout bottomLayoutOne;

    private LinearLayout bottomLayoutTwo;

    /**
     * Two collect buttons, one in each bottom bar. showCollected and showUncollected always update
     * both, so the visible bar matches whichever layout is showing.
     */
    private TextView collectOurButton;//收藏

    private TextView collectButton;//收藏

    /**
     * 隐藏
     */
    private RelativeLayout teacherLayout;
    /**
     * Spacer views that showDetail shrinks to zero height when the teacher section is hidden, so
     * no empty gaps are left.
     */
    private View blockSmer6View;
    private View blockBig3View;
    private View blockBig1View;

    /**
     * Set in initListener and passed to the HTML renderer as the content width. For example, a
     * 1080 px wide screen at density 3.0 gives 1080 − 30 × 3.0 = 990 px.
     */
    int contentWidth = 0;//屏幕宽度减去两边边距

    /**
     * The presenter must exist before initListener, which calls setExeId and starts both loads.
     * initView runs first so that the views exist when the results come back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_exercise_detail);

        presenter = new ExerciseDetailPresenter(this);

        initView();

        initListener();

        initData();
    }

    @Override
    protected void initView() {
        // Only the back and share buttons get the click listener here. The join and collect
        // buttons get theirs later, from setJoinState and showUncollected, once the detail says
        // they are usable.
        final int[] ids = new int[] {R.id.imgV_title_back, R.id.imgV_title_share,
                R.id.tv_exer_our_share, R.id.tv_exer_share
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tv_title)).setText("活动详情");

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        setupRefresh();

        joinButton = (TextView) findViewById(R.id.tv_baoming);//报名

        exerciseImage = (ImageView) findViewById(R.id.imgV_exercise);
        exerciseNameView = (TextView) findViewById(R.id.tv_exercise_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_exercise_adddress);
        priceView = (TextView) findViewById(R.id.tv_menpiao);
        quotaView = (TextView) findViewById(R.id.tv_exercise_quota_people);
        applyCountView = (TextView) findViewById(R.id.tv_apply_count);//多少人报名

        detailContainer = (LinearLayout) findViewById(R.id.ll_parent_content_detail);//内容介绍
        teacherContainer = (LinearLayout) findViewById(R.id.ll_parent_content_tearcher);//导师介绍
        knowledgeListView = (ListView) findViewById(R.id.lv_baike_knowledge);//进阶知识
        setupBaikeList();

        userGridView = (MyGridView) findViewById(R.id.grid_user);//预约此课的有
        setupBookGrid();

        teacherLayout = (RelativeLayout) findViewById(R.id.rel_content_teacher);//导师介绍
        blockSmer6View = findViewById(R.id.view_block_smer_6);
        blockBig1View = findViewById(R.id.view_block_big_1);
        blockBig3View = findViewById(R.id.view_block_big_3);

        applyCountDesc = (TextView) findViewById(R.id.tv_apply_count_des);//多少人报名

        bottomLayoutOne = (LinearLayout) findViewById(R.id.bottom_1);
        bottomLayoutTwo = (LinearLayout) findViewById(R.id.bottom_2);

        collectOurButton = (TextView) findViewById(R.id.tv_shouchang_our_exe);
        collectButton = (TextView) findViewById(R.id.tv_shouchang_exe);
    }

    /**
     * Shows the progress dialog and starts the detail and knowledge loads. It also builds the
     * renderer, the image options and contentWidth, which the content sections need.
     */
    @Override
    protected void initListener() {
        progressShow(this, "正在加载中...");

        exerciseId = getIntent().getIntExtra("exer_id", 0);
        // The presenter needs the id before any load call, because loadDetail and loadBaike take
        // only a tag string.
        presenter.setExeId(exerciseId);
        presenter.loadDetail("SchoolExerciseDetailActivity");
        presenter.loadBaike("SchoolExerciseDetailActivity");

        contentWidth = (int) (DisplayUtil.getScreenWidth(this) -
                (30 * DisplayUtil.getDensity(this)));//屏幕宽度减去两边边距

        htmlRenderer = new HtmlLayoutBuilder();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    @Override
    protected void initData() {

    }

    /**
     * 下拉刷新
     */
    private void setupRefresh() {
        // 设置下拉刷新的监听器
        refreshScrollView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (presenter != null) {
                    presenter.loadDetail("SchoolExerciseDetailActivity");
                    presenter.loadBaike("SchoolExerciseDetailActivity");
                }
            }
        });
    }

    private void setupBaikeList() {
        baikeAdapter = new SchoolBaikeAdapter(this);
        knowledgeListView.setAdapter(baikeAdapter);

        knowledgeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posi, long id) {
                // A null item shows a data-error toast instead of starting a detail screen with no
                // id.
                BaikeSchoolResponse info = baikeAdapter.getItem(posi);
                if (info == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                } else {
                    Intent intent = new Intent(SchoolExerciseDetailActivity.this,
                            BaikeDetailActivity.class);
                    intent.putExtra("baike_id_key", info.baike_id);
                    startActivity(intent);
                }
            }
        });

    }

    //预约过此课的用户列表
    private void setupBookGrid() {
        bookUserAdapter = new ExerciseBookUserAdapter(this);
        userGridView.setAdapter(bookUserAdapter);
    }

    //显示预约过本课的用户信息
    private void showBookUsers(ArrayList<ExerciseDetailResponse.BookUserInfo> users) {
        if (bookUserAdapter != null && userGridView != null) {
            if (users != null && users.size() > 0) {
                bookUserAdapter.setItems(users);
                bookUserAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Serves both the first load and pull-to-refresh. It closes the dialog opened in initListener
     * and stops the pull spinner, whichever one started the load.
     */
    @Override
    public void onRefreshFinished() {
        progressHide();

        if (refreshScrollView != null) {
            refreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Fills the screen from the presenter's stored detail. If no detail is loaded yet, nothing
     * changes. Type 0 shows the booking count, the booked users and the teacher HTML. Any other
     * type switches the bottom bar and collapses the teacher, spacer and booking views. Fields
     * shared by all types are filled after that.
     */
    @Override
    public void showDetail() {
        if (presenter != null) {
            ExerciseDetailResponse detailInfo = presenter.getDetailResponse();
            if (detailInfo != null) {
                if (detailInfo.exe_type == 0) {
                    if (applyCountView != null) {
                        // For example, a book_count of 12 gives "12人已报名".
                        applyCountView.setText(detailInfo.book_count + "人已报名");
                    }

                    showBookUsers(detailInfo.book_list);

                    fillTeacherContent(detailInfo.teacher_content);
                } else {
                    if (bottomLayoutOne != null) {
                        bottomLayoutOne.setVisibility(View.GONE);
                    }
                    if (bottomLayoutTwo != null) {
                        bottomLayoutTwo.setVisibility(View.VISIBLE);
                    }

                    //隐藏导师信息（将控件高度改为0）
                    if (teacherLayout != null) {
                        // The casts to RelativeLayout.LayoutParams assume these views sit directly
                        // in a RelativeLayout. Setting the height to 0 collapses each view while
                        // leaving it in the hierarchy.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                teacherLayout.getLayoutParams();
                        params.height = 0;
                        teacherLayout.setLayoutParams(params);
                    }
                    if (blockSmer6View != null) {
                        ViewGroup.LayoutParams params = blockSmer6View.getLayoutParams();
                        params.height = 0;
                        blockSmer6View.setLayoutParams(params);
                    }
                    if (teacherContainer != null) {
                        ViewGroup.LayoutParams params = teacherContainer.getLayoutParams();
                        params.height = 0;
                        teacherContainer.setLayoutParams(params);
                    }
                    if (blockBig3View != null) {
                        ViewGroup.LayoutParams params = blockBig3View.getLayoutParams();
                        params.height = 0;
                        blockBig3View.setLayoutParams(params);
                    }

                    if (blockBig1View != null) {
                        ViewGroup.LayoutParams params = blockBig1View.getLayoutParams();
                        params.height = 0;
                        blockBig1View.setLayoutParams(params);
                    }

                    //隐藏
                    if (applyCountView != null) {
                        // Margins are cleared as well as the height, because a zero-height view
                        // with margins would still take up vertical space.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                applyCountView.getLayoutParams();
                        params.height = 0;
                        params.setMargins(0, 0, 0, 0);
                        applyCountView.setLayoutParams(params);
                    }
                    if (applyCountDesc != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                applyCountDesc.getLayoutParams();
                        params.height = 0;
                        params.setMargins(0, 0, 0, 0);
                        applyCountDesc.setLayoutParams(params);
                    }
                    if (userGridView != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                userGridView.getLayoutParams();
                        params.height = 0;
                        params.setMargins(0, 0, 0, 0);
                        userGridView.setLayoutParams(params);
                    }
                }

                // Empty name, time and address strings leave the text from the layout or from an
                // earlier load in place.
                if (exerciseNameView != null && !TextUtils.isEmpty(detailInfo.exe_name)) {
                    exerciseNameView.setText(detailInfo.exe_name);
                }

                if (timeView != null) {
                    if (!TextUtils.isEmpty(detailInfo.start_time)) {
                        timeView.setText(detailInfo.start_time);
                    }
                }

                if (addressView != null) {
                    if (!TextUtils.isEmpty(detailInfo.exe_address)) {
                        addressView.setText(detailInfo.exe_address);
                    }
                }

                if (priceView != null) {
                    // For example, a price of 25.5 shows "￥25.5". A price of 0 or below shows the
                    // free label.
                    if (detailInfo.exe_price > 0.0f) {
                        priceView.setText("￥" + detailInfo.exe_price);
                    } else {
                        priceView.setText("免费");
                    }
                }

                if (quotaView != null) {
                    // A max_people of 0 means no limit and shows the unlimited label. A max_people
                    // of 30 shows "30人".
                    if (detailInfo.max_people == 0) {
                        quotaView.setText("不限人数");
                    } else {
                        quotaView.setText(detailInfo.max_people + "人");
                    }
                }

                setJoinState(detailInfo.book_flag);
                setCollectState(detailInfo.collect_flag);

                if (exerciseImage != null) {
                    String url = detailInfo.exe_pic;
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader.getInstance().displayImage(url, exerciseImage);
                    }
                }

                fillDetailContent(detailInfo.content);

            }
        }
    }

    /**
     * State 0 makes the button clickable. State 1 relabels it and disables it. Any other value
     * leaves the button untouched, so it stays without a listener unless an earlier load set one.
     */
    private void setJoinState(int state) {
        if (joinButton != null) {
            switch (state) {
                case 0:
                    joinButton.setOnClickListener(this);
                    break;
                case 1:
                    joinButton.setText("已报名");
                    joinButton.setOnClickListener(null);
                    joinButton.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 0 shows the not-collected icon and turns clicks on, and 1 shows the collected look. Other
     * values change nothing.
     */
    private void setCollectState(int state) {
        switch (state) {
            case 0:
                showUncollected();
                break;
            case 1:
                showCollected();
                break;
            default:
                break;
        }
    }

    private void showUncollected() {
        if (collectButton != null) {
            // setBounds is required before setCompoundDrawables, which draws using the drawable's
            // own bounds. Here the bounds come from the minimum width and height.
            Drawable topDrawable = getResources().getDrawable(
                    R.mipmap.icon_baike_shouchang_n);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            collectButton.setCompoundDrawables(null, topDrawable, null, null);
            collectButton.setOnClickListener(this);
        }

        if (collectOurButton != null) {
            Drawable topDrawable = getResources().getDrawable(
                    R.mipmap.icon_baike_shouchang_n);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            collectOurButton.setCompoundDrawables(null, topDrawable, null, null);
            collectOurButton.setOnClickListener(this);
        }
    }

    /**
     * Swaps in the pressed icon and relabels both buttons. It also removes their listeners and
     * disables them, so a collected exercise cannot be collected twice.
     */
    private void showCollected() {
        if (collectButton != null) {
            Drawable topDrawable = getResources().getDrawable(
                    R.mipmap.icon_baike_shouchang_p);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            collectButton.setCompoundDrawables(null, topDrawable, null, null);
            collectButton.setText("已收藏");
            collectButton.setOnClickListener(null);
            collectButton.setEnabled(false);
        }

        if (collectOurButton != null) {
            Drawable topDrawable = getResources().getDrawable(
                    R.mipmap.icon_baike_shouchang_p);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            collectOurButton.setCompoundDrawables(null, topDrawable, null, null);
            collectOurButton.setText("已收藏");
            collectOurButton.setOnClickListener(null);
            collectOurButton.setEnabled(false);
        }
    }

    /**
     * Copies the presenter's list into the adapter only when the list is not null. The list's
     * height is then recomputed from its children, so that every row fits inside the scrolling
     * page.
     */
    @Override
    public void refreshKnowledge() {
        if (knowledgeListView != null && baikeAdapter != null && presenter != null) {
            if (presenter.getBaikeList() != null) {
                baikeAdapter.setItems(presenter.getBaikeList());

                ListViewUtils.setListViewHeightBasedOnChildren(knowledgeListView);
            }
        }
    }

    /**
     * Returns without change if a view or the renderer is missing, if the list is null or empty,
     * or if the image options are not built yet. In those cases any earlier content stays.
     */
    private void fillDetailContent(ArrayList<HtmlToAppContextInfo> list) {
        if (detailContainer == null || htmlRenderer == null) {
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        if (displayOptions == null) {
            return;
        }

        // Old children are cleared first, so a pull-to-refresh replaces the rendered content
        // instead of adding a second copy under it.
        if (detailContainer.getChildCount() > 0) {
            detailContainer.removeAllViews();
        }

        View detailView = htmlRenderer.build(this, list, displayOptions, contentWidth);
        if (detailView != null) {
            detailContainer.addView(detailView);
        }
    }

    /**
     * Follows the same rules as fillDetailContent, but fills the teacher container. It is only
     * called for type 0 exercises.
     */
    private void fillTeacherContent(ArrayList<HtmlToAppContextInfo> list) {
        if (teacherContainer == null || htmlRenderer == null) {
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        if (displayOptions == null) {
            return;
        }

        if (teacherContainer.getChildCount() > 0) {
            teacherContainer.removeAllViews();
        }

        View detailView = htmlRenderer.build(this, list, displayOptions, contentWidth);
        if (detailView != null) {
            teacherContainer.addView(detailView);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before acting on it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imgV_title_back:
                finish();
                break;
            case R.id.imgV_title_share:
            // The title share icon and both bottom-bar share buttons all open the same share
            // board.
            case R.id.tv_exer_share:
            case R.id.tv_exer_our_share:
                onShareClick();
                break;
            case R.id.tv_baoming:
                startJoin();
                break;
            // Both collect buttons send the same request. Which one is visible depends on
            // exe_type.
            case R.id.tv_shouchang_exe:
            case R.id.tv_shouchang_our_exe:
                toggleCollect();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a detail has loaded, because the share title, text, url and image all
     * come from it.
     */
    private void onShareClick() {
        if (presenter != null && presenter.getDetailResponse() != null) {
            ExerciseDetailResponse detail = presenter.getDetailResponse();
            ShareHelper.getInstance().setShareContent(detail.share_title, detail.share_content, detail.share_url, detail.share_img);
            ShareHelper.getInstance().showShareBoard(this);
        }
    }

    //跳转到报名页面
    private void startJoin() {
        // A user id of 0 means no one is logged in. The user gets a login prompt instead of the
        // join screen.
        int userId = UserSession.getInstance().getUserId();
        if (userId == 0) {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
            return;
        }
        if (presenter == null) {
            ToastUtil.showToast(SchoolExerciseDetailActivity.this, R.string.client_data_error);
            return;
        }
        ExerciseDetailResponse detailInfo = presenter.getDetailResponse();
        if (detailInfo == null) {
            ToastUtil.showToast(SchoolExerciseDetailActivity.this, R.string.client_data_error);
            return;
        }

        Intent intent = new Intent(SchoolExerciseDetailActivity.this,
                JoinExerciseActivity.class);

        // Carries the category and share fields into JoinExerciseActivity under the
        // "join_Exercise_Info" key. The id is the one from the intent, not a field of the detail.
        JoinExerciseInfo info = new JoinExerciseInfo();
        info.exe_id = exerciseId;
        info.category_id = detailInfo.category_id;
        info.category_name = detailInfo.category_name;
        info.share_content = detailInfo.share_content;
        info.share_img = detailInfo.share_img;
        info.share_title = detailInfo.share_title;
        info.share_url = detailInfo.share_url;
        intent.putExtra("join_Exercise_Info", info);

        startActivity(intent);
    }

    private void toggleCollect() {
        if (exerciseId > 0) {
            // Uses a separate ExercisePresenter, built on each click, for the collect request. The
            // progress dialog opens only if a request was built; a null request leaves the screen
            // unchanged.
            ExercisePresenter presenter = new ExercisePresenter(this);
            AddCollectExerciseRequest request = presenter.buildCollectRequest(exerciseId);
            if (request != null) {
                progressShow(this, "正在请求中...");

                presenter.collectExercise(request, "SchoolExerciseDetailActivity");
            }
        } else {
            ToastUtil.showToast(SchoolExerciseDetailActivity.this, R.string.client_data_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the progress dialog opened for the collect request.
     */
    @Override
    public void onLoadDismissed() {
        progressHide();
    }

    /**
     * Left empty: this screen has nothing to do for subjects, refresh enabling or the normal list.
     */
    @Override
    public void onSubjectsLoaded() {

    }

    @Override
    public void onRefreshEnabled(boolean canRefresh) {

    }

    @Override
    public void onNormalListLoaded() {

    }

    /**
     * Switches both collect buttons to the collected, disabled look.
     */
    @Override
    public void onCollectChanged(int flag) {
        showCollected();
    }
}
