/*
 * Lists a talent user's products in a pull-to-refresh list. A presenter loads the data and calls
 * back through ProductListView to end the refresh and fill the adapter. The talent id comes from
 * the arguments in onCreate, which also builds the presenter, so every load depends on arguments
 * being present. The first load runs once in onViewCreated; later loads come from pulling down or
 * from the reload button. Touches forwarded by the host TalentUserProductActivity feed a gesture
 * detector, and a downward fling while the list is at its top finishes the host to return to the
 * detail page.
 */
package com.valberex.valberex.modules.talent.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseFragment;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.talent.presenter.TalentProductListPresenter;
import com.valberex.valberex.modules.talent.m.TalentProductListResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

public class TalentUserProductFragment extends BaseFragment implements View.OnClickListener, ProductListView {

    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, "TalentUserProductFragment");

    /**
     * Tag passed to every loadProducts call.
     */
    private final static String TAG = "TalentUserProductFragment";

    // 缺省页面
    private  RelativeLayout mLayoutEmpty;

    private ProgressBar mProgressBar;
    /**
     * 下拉刷新
     */
    private PullToRefreshListView mPullToRefreshListView;

    private ListView mLvProduct;

    private com.valberex.valberex.modules.talent.a.TalentProductAdapter mTalentUserProductAdapter;

    private TalentProductListPresenter mProductListPresenter;

    private int mTalentUserId;


    /**
     * hasInitData stops the first load from repeating when the view is recreated. hasGetArguments
     * keeps the presenter from being rebuilt if onCreate runs again on this instance.
     */
    private boolean hasInitData = false;
    private boolean hasGetArguments = false;

    /**
     * Updated by the scroll listener. It is true while list position 0 is the first visible item,
     * and it gates the close-on-fling gesture.
     */
    private boolean isListViewScrollToTop = false;

    private View contentView;

    /**
     * Arguments must carry "talent_user_id". The presenter is created only from them in onCreate,
     * and onViewCreated uses that presenter.
     */
    public static TalentUserProductFragment newInstance(Bundle args) {
        TalentUserProductFragment talentProductListFragment = new TalentUserProductFragment();
        talentProductListFragment.setArguments(args);
        return talentProductListFragment;
    }

    public static TalentUserProductFragment newInstance() {
        return new TalentUserProductFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (!hasGetArguments && bundle != null) {
            mTalentUserId = bundle.getInt("talent_user_id", 0);
            mProductListPresenter = new TalentProductListPresenter(this);
            mProductListPresenter.setTalentUserId(mTalentUserId);
            hasGetArguments = true;
        }

        ((TalentUserProductActivity)getActivity()).registerMyTouchListener(mTouchListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A cached view is reused, but it must first be detached from its old parent, because a
        // view can have only one parent.
        if (contentView != null) {
            try {
                if (contentView.getParent() != null) {
                    ((ViewGroup)contentView.getParent()).removeView(contentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Views are looked up and listeners attached only once, when the layout is first
            // inflated.
            contentView = inflater.inflate(R.layout.fragment_talent_user_product, container, false);
            initView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only on the first view creation. Later views reuse the cached list and the data
        // already loaded.
        if (!hasInitData) {
            mProductListPresenter.loadProducts(TAG);
            hasInitData = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        ((TalentUserProductActivity)getActivity()).unRegisterMyTouchListener(mTouchListener);
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.btn_reload).setOnClickListener(this);

        mLayoutEmpty = (RelativeLayout) contentView.findViewById(R.id.relLay_empty_data);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_scrollview);
        // The inner ListView receives the adapter and item clicks; the wrapper receives the
        // refresh and scroll listeners.
        mLvProduct = mPullToRefreshListView.getRefreshableView();

        initPullRefreshScrollView();
        initProductAdapter();

        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isListViewScrollToTop = firstVisibleItem == 0;
            }
        });
    }

    /**
     * 初始化下拉列表
     */
    private void initPullRefreshScrollView() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull refresh reloads without showing the progress bar or hiding the empty
                // layout.
                if (mProductListPresenter != null) {
                    mProductListPresenter.loadProducts(TAG);
                }
            }
        });
    }

    /**
     * 初始化产品列表
     */
    private void initProductAdapter(){

        mTalentUserProductAdapter = new com.valberex.valberex.modules.talent.a.TalentProductAdapter(getActivity());
        mLvProduct.setAdapter(mTalentUserProductAdapter);

        // Runs after the adapter is created, because setOnClickListener only attaches a listener
        // when the adapter is non-null.
        setOnClickListener();
    }

    /**
     * ListView点击事件,用于启动产品详情页面
     */
    private void setOnClickListener() {
        if (mLvProduct != null && mTalentUserProductAdapter != null) {
            mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position is shifted by one to skip the list's header row, e.g. position
                    // 1 reads adapter item 0. A null item shows an error toast instead of opening
                    // details.
                    TalentProductListResponse entity = mTalentUserProductAdapter.getItem(position - 1);
                    if (entity == null) {
                        ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                    } else {
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        // The product id is sent as a string extra.
                        intent.putExtra("productid", "" + entity.product_id);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 设置进度条的显隐
     */
    private void setProgressBar(int show) {
        if(mProgressBar != null){
            // Takes a View visibility constant such as VISIBLE or GONE.
            mProgressBar.setVisibility(show);
        }
    }

    /**
     * 设置缺省页面的显隐
     *
     * @param show int
     */
    private void setEmptyLayout(int show) {
        if(mLayoutEmpty != null){
            mLayoutEmpty.setVisibility(show);
        }
    }

    /**
     * 加载页面数据
     */
    private void onLoadData() {
        // Reload hides the empty layout and shows the progress bar before requesting;
        // onRefreshComplete hides the bar again.
        setEmptyLayout(View.GONE);
        setProgressBar(View.VISIBLE);

        mProductListPresenter.loadProducts(TAG);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_reload:
                onLoadData();
                break;
        }
    }

    /* **************************** Override Functions ******************************* */
    @Override
    public void onRefreshComplete() {
        // Ends both the progress bar started by reload and any pull-refresh animation.
        setProgressBar(View.GONE);
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void updateView() {
        // The list is replaced only when the presenter holds at least one product. An empty result
        // shows the empty layout and leaves the adapter's old items in place.
        if (mTalentUserProductAdapter != null && mProductListPresenter != null
                && mProductListPresenter.getAllProducts().size() > 0 && mLvProduct != null) {
            setEmptyLayout(View.GONE);
            mTalentUserProductAdapter.setItems(mProductListPresenter.getAllProducts());
        }else{
            setEmptyLayout(View.VISIBLE);
        }

    }

    /**
     * Registered with the host activity in onCreate. It forwards each touch to mGestureDetector.
     */
    private TalentUserProductActivity.ProductTouchListener mTouchListener = new TalentUserProductActivity.ProductTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
        }
    };

    private void onTalentUserDetailPage() {
        // Requires the host to exist and not already be finishing, so finish and the animation run
        // at most once per host.
        if (this != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
            // The slide-down animation reverses the one the detail page used to open this screen.
            getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * The touch listener declared above reads this field only when a touch arrives, after
     * construction has set it.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getActivity(), new ProductFlingListener());

    class ProductFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Closes only when the first row is visible and the wrapper has no scroll offset, and
            // the finger moved down more than 100 pixels, e.g. from y=200 to y=350. Returning
            // false leaves the event unconsumed.
            if (isListViewScrollToTop && mPullToRefreshListView != null && mPullToRefreshListView.getScrollY() == 0){
                    if (e2.getY() - e1.getY() > 100) {
                        onTalentUserDetailPage();
                    }
            }
            return false;
        }

    }
}
