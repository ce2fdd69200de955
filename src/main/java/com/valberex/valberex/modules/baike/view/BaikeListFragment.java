/*
 * Shows one category of encyclopedia entries in a pull-to-refresh list and opens the detail page
 * for a tapped row. The category comes from the fragment arguments and is handed to
 * BaikeListPresenter, which loads the list and calls back updateBaikeListView and
 * onRefreshComplete. The first load is held back until the fragment has been resumed and marked
 * visible, and it runs only once. After that, only pull-to-refresh and the reload button load
 * again. The inflated view is kept and reused when the view is recreated.
 */
package com.valberex.valberex.modules.baike.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseFragment;
import com.valberex.valberex.modules.baike.adapter.BaikeListAdapter;
import com.valberex.valberex.modules.baike.presenter.BaikeListPresenter;
import com.valberex.valberex.modules.baike.m.BaikeListResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

/**
 * 百科列表
 */
public class BaikeListFragment extends BaseFragment implements View.OnClickListener,BaikeListView {

    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi,"BaikeListFragment");
    private static final String TAG = "BaikeListFragment";
    /**
     * Category values handed to the presenter; -1 is also the type used when the fragment has no
     * arguments.
     */
    public static final int BAIKE_TYPE_JINGXUAN = -1;
    public static final int BAIKE_TYPE_CAIZHI = 0;
    public static final int BAIKE_TYPE_GONGYONG = 1;
    public static final int BAIKE_TYPE_OTHER = 2;
    public static final String BAIKE_TYPE_KEY = "baike_type";
    private ListView mLvBaike; // 列表
    private ProgressBar mProgressBar; // 进度条
    private PullToRefreshListView mPullToRefreshListView;
    private RelativeLayout mLayoutEmpty;
    private ImageView mBtnReload;
    private BaikeListAdapter mBaikeAdapter; // 适配器

    private int mBaikeType = BAIKE_TYPE_JINGXUAN; // 百科类型 精选,材质,功用
    /**
     * Inflated on the first onCreateView and returned again on later calls.
     */
    private View contentView;
    private BaikeListPresenter mBaikeListProcess;

    /**
     * Set after the first load so that later visibility changes and resumes do not load again.
     */
    private boolean hasInitData = false; //是否加载过数据
    /**
     * Last visibility hint received; the first load needs it to be true.
     */
    private boolean mIsVisibleToUser = false;
    private boolean mIsOnResume = false; // 用户是否在当前Fragment界面


    /**
     * 实例化Fragment
     * @param bundle 传递的参数
     * @return 百科列表Fragment
     */
    public static BaikeListFragment newInstance(Bundle bundle) {
        BaikeListFragment fragment = new BaikeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static BaikeListFragment newInstance() {
        return new BaikeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            // If arguments exist but lack the type key, getInt returns 0, so the type becomes
            // BAIKE_TYPE_CAIZHI rather than the -1 default.
            mBaikeType = args.getInt(BAIKE_TYPE_KEY);
        }
        mBaikeListProcess = new BaikeListPresenter(this);
        mBaikeListProcess.setBaikeType(mBaikeType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A kept view may still hang on its previous container, and a view can have only one
        // parent, so it is detached first and its listeners are set again.
        if (contentView != null) {
            try {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                if (parent != null) {
                    parent.removeView(contentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setOnClickListener();
            if (mBtnReload != null) {
                mBtnReload.setOnClickListener(this);
            }
        } else {
            contentView = inflater.inflate(R.layout.fragment_baike_list,
                    container, false);
            initView(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        mIsOnResume = true;
        super.onResume();
        // On resume the first load runs if the fragment is already marked visible and has not
        // loaded yet.
        onUserVisibleInitData();
    }

    @Override
    public void onPause() {
        mIsOnResume = false;
        super.onPause();
    }
    // 初始化控件
    private void initView(View view) {
        mLayoutEmpty = (RelativeLayout)view.findViewById(R.id.relLay_empty_data);
        mBtnReload = (ImageView)view.findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        mPullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.pull_refresh_scrollview);
        // The inner list of the refresh wrapper is what gets the adapter and the item clicks.
        mLvBaike = mPullToRefreshListView.getRefreshableView();
        initPullRefreshScrollView();
        initBaikeAdapter();
    }

    private void initPullRefreshScrollView() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(mBaikeListProcess!=null){
                    // Reloads the current category; onRefreshComplete then ends the pull
                    // animation.
                    mBaikeListProcess.loadList(TAG);
                }
            }
        });
    }

    // 初始化列表适配器
    private void initBaikeAdapter() {
        mBaikeAdapter = new BaikeListAdapter(getActivity());
        mLvBaike.setAdapter(mBaikeAdapter);
        setOnClickListener();
    }

    private void setOnClickListener() {
        if (mLvBaike != null && mBaikeAdapter != null) {
            mLvBaike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position is lowered by one before the adapter lookup, so list row
                    // 1 maps to item 0; a null item shows an error toast.
                    BaikeListResponse response = mBaikeAdapter.getItem(position-1);
                    if(response == null){
                        ToastUtil.showToast(MyApplication.getInstance(),R.string.client_data_error);
                    } else{
                        // 进入详情页面
                        Intent intent = new Intent(BaikeListFragment.this.getActivity(),BaikeDetailActivity.class);
                        // BaikeDetailActivity reads this id back under the same key and shows an
                        // error toast if it arrives as 0.
                        intent.putExtra("baike_id_key",response.baike_id);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 下拉刷新完视图
     */
    @Override
    public void onRefreshComplete(){

        if ( mPullToRefreshListView != null )
            mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void updateBaikeListView() {
        // 刷新
        setProgressBar(View.GONE);
        // The progress bar is hidden in both cases; with no items the empty layout shows and the
        // adapter keeps its old rows.
        if (mBaikeAdapter == null || mBaikeListProcess == null
                || mBaikeListProcess.getAllItems().size() <= 0 || mLvBaike == null) {
            // 显示空列表界面
            setEmptyLayout(View.VISIBLE);

        } else {
            setEmptyLayout(View.GONE);
            mBaikeAdapter.setItems(mBaikeListProcess.getAllItems());
        }
    }
    /** 设置进度条可见性 **/
    private void setProgressBar(int visibility) {
        if(null != mProgressBar)
            mProgressBar.setVisibility(visibility);
    }

    /**
     * 设置空列表的布局
     *
     * @param visibility
     */
    private void setEmptyLayout(int visibility) {
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(visibility);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Only a change of visibility is handled; turning visible while resumed tries the first
        // load, and the superclass is told only when the value changes.
        if(isVisibleToUser != mIsVisibleToUser){
            mIsVisibleToUser = isVisibleToUser;

            if(isVisibleToUser && mIsOnResume){
                onUserVisibleInitData();
            }
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void onUserVisibleInitData(){

        // Loads at most once per fragment instance, on the first call made while the fragment is
        // visible.
        if(mIsVisibleToUser && !hasInitData){
            mBaikeListProcess.loadList(TAG);
            hasInitData = true;
        }
    }
    /**
     * 刷新BaikeList
     */
    public void RefreshView() {
        // Only redraws the current rows while visible; no data is fetched.
        if (mIsVisibleToUser && mLvBaike != null && mBaikeAdapter != null) {
            mBaikeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.btn_reload:
                onLoadData();
                break;
        }
    }
    private void onLoadData() {
        // The reload button hides the empty layout and shows the progress bar until
        // updateBaikeListView hides it again.
        setEmptyLayout(View.GONE);
        setProgressBar(View.VISIBLE);
        mBaikeListProcess.loadList(TAG);
    }
}
