/*
 * Shows one school class page. The class id and name arrive as intent extras, and a
 * SchoolClassPresenter and an ExercisePresenter load the detail, baike list, action list, special
 * list, products and exercise subjects. onCreate builds every view and adapter before starting the
 * loads. Each result handler copies data from the presenter's getters into its adapter, and an
 * empty subject result collapses the top action section. Pull-to-refresh repeats the same loads,
 * and item taps open detail screens for products, baike entries, specials and exercises.
 */
package com.valberex.valberex.modules.school.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.modules.baike.adapter.SchoolBaikeAdapter;
import com.valberex.valberex.modules.baike.adapter.UtensilAdapter;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.exercise.api.ExercisePresenter;
import com.valberex.valberex.modules.exercise.adapter.ExerciseSearchPagerAdapter;
import com.valberex.valberex.modules.exercise.v.ExerciseDetailView;
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.home.adapter.SpecialListAdapter;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.school.adapter.SchoolClassProductAdapter;
import com.valberex.valberex.modules.school.api.SchoolClassPresenter;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.modules.school.m.SchoolClassProductResponse;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;
import com.valberex.valberex.util.ListViewUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.MyGridView;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.UMShareAPI;

/**
 * Passed as this to both presenters and to the action pager adapter, so their callbacks and
 * exercise taps arrive in this one object.
 */
public class SchoolClassDetailActivity extends BaseNetActivity implements View.OnClickListener, ExerciseSearchPagerAdapter.ExerciseTrainDelegate, ExerciseDetailView, SchoolPageListener {
    /**
     * Read from the intent and 0 when the extra is missing; any value of 0 or less stops every
     * load and shows an error toast instead.
     */
    private int classId;
    /**
     * May be null. It supplies the section titles, the subject search term and the baike adapter
     * keyword.
     */
    private String className;
    /**
     * Holds the loaded class data; the result handlers read it through getters rather than from
     * callback arguments.
     */
    private SchoolClassPresenter classData;
    private ExercisePresenter exerciseData;

    private PullToRefreshScrollView refreshScrollView;
    private ImageView headerImage;
    private TextView classDescription;

    private ViewPager actionPager;
    private ExerciseSearchPagerAdapter actionAdapter;
    /**
     * These views are collapsed together with actionLayout and actionPager by hideTopBlocks when
     * no subjects are found.
     */
    private View topBlockView;
    private View blockView;
    private RelativeLayout actionLayout;

    private SchoolBaikeAdapter baikeKnowledgeAdapter;
    private ListView baikeKnowledgeList;

    private UtensilAdapter baikeUtensilAdapter;
    private GridView baikeUtensilGrid;

    private ListView specialList;
    private SpecialListAdapter specialAdapter;

    private MyGridView productGrid;
    private SchoolClassProductAdapter productAdapter;
    /**
     * Passed as the request tag on every load call.
     */
    private final String TAG = "SchoolClassDetailActivity";
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, TAG);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_class_detail);
        // getIntExtra falls back to 0, which initListener treats as invalid.
        classId = getIntent().getIntExtra("school_class_id", 0);
        className = getIntent().getStringExtra("school_class_name");
        // The presenters are built before the views so that initListener can use them right after
        // initView.
        classData = new SchoolClassPresenter(this, classId, className);
        exerciseData = new ExercisePresenter(this);
        // Views and adapters must exist before initListener starts loading, because the result
        // handlers write into them.
        initView();
        // If starting the loads throws, the exception is dropped and initData still runs.
        try {
            initListener();
        } catch (Exception e) {
        }
        initData();
    }

    @Override
    protected void initView() {
        // The back and share buttons both route through onClick.
        int[] ids = {R.id.imgV_back, R.id.imgV_share};
        for(int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        topBlockView = findViewById(R.id.view_block_sm1);
        blockView = findViewById(R.id.view_block_1);
        actionLayout = (RelativeLayout) findViewById(R.id.rel_class_action);

        // Each section title is the class name plus a fixed suffix; with no name, the layout's own
        // text stays.
        if(!TextUtils.isEmpty(className)) {
            ((TextView) findViewById(R.id.tv_class_action)).setText(className + "班");
            ((TextView) findViewById(R.id.tv_class_article_title)).setText(className + "文化");
            ((TextView) findViewById(R.id.tv_class_baike_title)).setText(className + "百科");
            ((TextView) findViewById(R.id.tv_class_hot_sale_title)).setText(className + "热销");
        }

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        setupRefresh();

        headerImage = (ImageView) findViewById(R.id.imgV_baike);
        // The params object is captured here and changed inside the posted runnable.
        final ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
        // Posted so it runs after layout, when the width is known. The height becomes half the
        // width, so an image 720 px wide becomes 360 px tall.
        headerImage.post(new Runnable() {
            @Override
            public void run() {
                int width = headerImage.getWidth() / 2;
                // A width of 0 means there has been no layout yet, and the height is then left
                // unchanged.
                if (width > 0) {
                    layoutParams.height = width;
                    headerImage.setLayoutParams(layoutParams);
                }
            }
        });
        classDescription = (TextView) findViewById(R.id.tv_class_des);

        actionPager = (ViewPager) findViewById(R.id.view_pager_class_action);
        // Each setup helper creates its adapter and click handling before any data arrives.
        setupActionPager();

        baikeKnowledgeList = (ListView) findViewById(R.id.lv_baike_knowledge);
        setupBaikeKnowledgeList();

        baikeUtensilGrid = (GridView) findViewById(R.id.gv_baike_utensi);
        setupBaikeUtensilGrid();

        specialList = (ListView) findViewById(R.id.listV_special);
        setupSpecialList();

        productGrid = (MyGridView) findViewById(R.id.gv_products);
        setupProductGrid();
    }

    // Collapses the class action section when there is nothing to show in it.
    private void hideTopBlocks(){
        // Each view is checked on its own, so a missing one does not stop the others from
        // collapsing.
        if(actionLayout != null) {
            ViewGroup.LayoutParams layoutParams = actionLayout.getLayoutParams();
            // This sets the height to 0 rather than changing visibility. No code in this class
            // sets these heights back, so the section stays collapsed for the rest of the
            // activity's life, even if a later refresh returns subjects.
            layoutParams.height = 0;
            actionLayout.setLayoutParams(layoutParams);
        }
        if(actionPager != null) {
            ViewGroup.LayoutParams layoutParams = actionPager.getLayoutParams();
            layoutParams.height = 0;
            actionPager.setLayoutParams(layoutParams);
        }
        if(topBlockView != null) {
            ViewGroup.LayoutParams layoutParams = topBlockView.getLayoutParams();
            layoutParams.height = 0;
            topBlockView.setLayoutParams(layoutParams);
        }
        if(blockView != null) {
            ViewGroup.LayoutParams layoutParams = blockView.getLayoutParams();
            layoutParams.height = 0;
            blockView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initListener() {
        // Only positive ids load anything. Otherwise no progress dialog is shown, and only a toast
        // appears.
        if(classId > 0) {
            // In this class, only onRefreshFinished hides this dialog.
            progressShow(this, "正在加载中...");
            // All six loads start at once and their completion order is not fixed here; each
            // handler fills only its own section.
            classData.loadDetail(TAG);
            classData.loadBaikeList(TAG);
            classData.loadActionList(TAG);
            classData.loadSpecialList(TAG);
            classData.loadProducts(TAG);
            // The subjects are looked up by class name, not by id. The result is read back from
            // the cache in onSubjectsLoaded.
            exerciseData.searchSubjects(TAG, className);
        }else{
            ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
        }
    }

    /**
     * Left empty; all loading starts from initListener.
     */
    @Override
    protected void initData() {

    }

    /**
     * Required by an implemented type; this page does nothing here.
     */
    @Override
    public void onLoadDismissed() {

    }

    @Override
    public void onRefreshFinished() {
        // Hides the dialog shown by initListener and stops the pull-to-refresh spinner. The
        // refresh listener also calls it directly when the id is invalid.
        progressHide();
        if(refreshScrollView != null)
            refreshScrollView.onRefreshComplete();
    }

    /**
     * Required by an implemented type; this page does nothing here.
     */
    @Override
    public void onRefreshEnabled(boolean enabled) {

    }

    /**
     * Required by an implemented type; the class page has no collect state to update.
     */
    @Override
    public void onCollectChanged(int isCollect) {

    }

    @Override
    public void onSubjectsLoaded() {
        // Needs a non-empty cached subject list; a null or empty list collapses the top action
        // section instead.
        if(actionPager != null && actionAdapter != null && exerciseData != null
                && exerciseData.getCachedSearchSubjects() != null
                && exerciseData.getCachedSearchSubjects().size() > 0) {
            // The subjects come from the presenter's cache, not from a callback argument.
            actionAdapter.setSchoolActionListData(exerciseData.getCachedSearchSubjects());
            actionAdapter.notifyDataSetChanged();
        }else{
            hideTopBlocks();
        }
    }

    @Override
    public void onDetailLoaded() {
        // The description and picture are each updated only when non-empty, so a blank field keeps
        // whatever is already shown.
        if(classData != null && classData.getDetail() != null) {
            if(classDescription != null && !TextUtils.isEmpty(classData.getDetail().content))
               classDescription.setText(classData.getDetail().content);
            if(headerImage != null && !TextUtils.isEmpty(classData.getDetail().main_pic))
                ImageLoader.getInstance().displayImage(classData.getDetail().main_pic, headerImage);
        }
    }

    /**
     * Required by an implemented type; this page does nothing here.
     */
    @Override
    public void onNormalListLoaded() {

    }

    @Override
    public void onBaikeListLoaded() {
        // The list's height is recomputed after new items are set, following the pattern in
        // setupSpecialList.
        if(baikeKnowledgeList != null && baikeKnowledgeAdapter != null && classData != null && classData.getBaikeList() != null) {
            baikeKnowledgeAdapter.setItems(classData.getBaikeList());
            ListViewUtils.setListViewHeightBasedOnChildren(baikeKnowledgeList);
        }
    }

    @Override
    public void onActionListLoaded() {
        // The action list fills the utensil grid, not the action pager; the pager is fed by
        // onSubjectsLoaded.
        if(baikeUtensilAdapter != null && classData != null && classData.getActionList() != null && baikeUtensilGrid != null) {
            baikeUtensilAdapter.setItems(classData.getActionList());
            baikeUtensilAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpecialListLoaded() {
        // Unlike the other handlers, this one requires a non-empty list, so an empty result leaves
        // the earlier items in place.
        if(specialAdapter != null && classData != null && classData.getSpecialList().size() > 0 && specialList != null) {
            specialAdapter.setItems(classData.getSpecialList());
            ListViewUtils.setListViewHeightBasedOnChildren(specialList);
        }
    }

    @Override
    public void onProductsLoaded() {
        // The grid is refreshed with notifyDataSetChanged, and no height is recomputed for it.
        if(productAdapter != null && classData != null && classData.getProducts() != null && productGrid != null) {
            productAdapter.setItems(classData.getProducts());
            productAdapter.notifyDataSetChanged();
        }
    }

    private void setupRefresh() {
        // A refresh reloads the same six sources as initListener but shows no progress dialog.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(classId > 0) {
                    classData.loadDetail(TAG);
                    exerciseData.searchSubjects(TAG, className);
                    classData.loadBaikeList(TAG);
                    classData.loadActionList(TAG);
                    classData.loadSpecialList(TAG);
                    classData.loadProducts(TAG);
                }else{
                    // Nothing will load, so the spinner is stopped here directly.
                    onRefreshFinished();
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                }
            }
        });
    }
    private void setupActionPager() {
        // This activity is set as the adapter's delegate, so exercise taps reach
        // onGoToExerciseDetailPage.
        actionAdapter = new ExerciseSearchPagerAdapter(this);
        actionAdapter.setExerciseTrainDelegate(this);
        actionPager.setAdapter(actionAdapter);
    }

    private void setupProductGrid() {
        productAdapter = new SchoolClassProductAdapter(this);
        productGrid.setAdapter(productAdapter);
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolClassProductResponse response = productAdapter.getItem(position);
                // Ids of 0 or less count as invalid, as with the class id.
                if (response == null || response.product_id <= 0) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.intent_data_error);
                } else {
                    Intent intent = new Intent(SchoolClassDetailActivity.this, ProductDetailActivity.class);
                    // The id is passed as a string, so product 42 becomes the extra "42".
                    intent.putExtra("productid", response.product_id + "");
                    startActivity(intent);
                }
            }
        });
    }

    private void setupBaikeKnowledgeList() {
        baikeKnowledgeAdapter = new SchoolBaikeAdapter(this);
        // The keyword is className as read in onCreate, so it may be null.
        baikeKnowledgeAdapter.setKeyword(className);
        baikeKnowledgeList.setAdapter(baikeKnowledgeAdapter);
        baikeKnowledgeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaikeSchoolResponse response = baikeKnowledgeAdapter.getItem(position);
                if (response == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                } else {
                    Intent intent = new Intent(SchoolClassDetailActivity.this, BaikeDetailActivity.class);
                    // The baike id is sent as an int extra, unlike the product id.
                    intent.putExtra("baike_id_key", response.baike_id);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupSpecialList() {
        specialAdapter = new SpecialListAdapter(this);
        specialList.setAdapter(specialAdapter);
        // Height is computed once here for the empty list and recomputed in onSpecialListLoaded after
        // items arrive.
        ListViewUtils.setListViewHeightBasedOnChildren(specialList);
        specialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialListResponse response = specialAdapter.getItem(position);
                if (response == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                } else {
                    Intent intent = new Intent(SchoolClassDetailActivity.this, SpecialDetailActivity.class);
                    // Specials are opened by their top_id.
                    intent.putExtra("special_id_key", response.top_id);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupBaikeUtensilGrid() {
        baikeUtensilAdapter = new UtensilAdapter(this);
        baikeUtensilGrid.setAdapter(baikeUtensilAdapter);
        baikeUtensilGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the same detail screen with the same extra key as the knowledge list.
                BaikeSchoolResponse response = baikeUtensilAdapter.getItem(position);
                if (response == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                } else {
                    Intent intent = new Intent(SchoolClassDetailActivity.this, BaikeDetailActivity.class);
                    intent.putExtra("baike_id_key", response.baike_id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Records the click before dispatching; any other id falls through the switch and does
        // nothing.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imgV_back:
                finish();
                break;
            case R.id.imgV_share:
                shareClass();
                break;
        }
    }

    private void shareClass(){
        // Before the detail has loaded there is nothing to share, so the tap is ignored.
        if(classData != null && classData.getDetail() != null) {
            // All four share values come from the loaded detail and may be null.
            ShareHelper.getInstance().setShareContent(classData.getDetail().share_title,
                    classData.getDetail().share_content, classData.getDetail().share_url, classData.getDetail().share_img);
            ShareHelper.getInstance().showShareBoard(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards the result to the Umeng share SDK, so it gets the results of shares
        // started from the share board.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGoToExerciseDetailPage(int exerciseId) {
        // Reached through the action pager delegate set in setupActionPager.
        Intent intent = new Intent(this, SchoolExerciseDetailActivity.class);
        intent.putExtra("exer_id", exerciseId);
        startActivity(intent);
    }
}
