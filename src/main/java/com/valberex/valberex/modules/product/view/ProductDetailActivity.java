/*
 * Shows one product's detail screen. It reads the product id from the launching intent and
 * requests the detail through a single presenter. It then chains further requests: reviews (only
 * when the review count is above zero), then rich content, then liked products. Each step's
 * callback rebinds the header and price views from the stored detail. The presenter holds one
 * callback at a time, so each step swaps in its own callback before it requests, and a
 * pull-to-refresh restarts the chain from the detail request. The stored detail also feeds the
 * share, buy and collect controls, and a finished review screen returns here to reload reviews.
 */
package com.valberex.valberex.modules.product.view;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.baike.adapter.ProductGridAdapter;
import com.valberex.valberex.modules.baike.m.BaikeProductInfo;
import com.valberex.valberex.modules.classification.adapter.ClassificationHeadImgAdapter;
import com.valberex.valberex.modules.classification.api.ClassificationProductPresenter;
import com.valberex.valberex.modules.classification.m.ProductContentDetailResponse;
import com.valberex.valberex.modules.common.HtmlLayoutBuilder;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.product.collect.ProductCollectPresenter;
import com.valberex.valberex.modules.product.m.AddProductCollectRequest;
import com.valberex.valberex.modules.product.m.ProductDetailResponse;
import com.valberex.valberex.modules.review.adapter.BaikeReviewAdapter;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.valberex.valberex.modules.review.v.ReviewAddActivity;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.util.DisplayUtil;
import com.valberex.valberex.util.ListViewUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.MyGridView;
import com.valberex.valberex.widget.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click, refresh and Weibo share-response listener for its own views, and as the
 * ProductDetailView that collect requests report back to.
 */
public class ProductDetailActivity extends BaseNetActivity implements
        View.OnClickListener, ProductDetailView, PullToRefreshBase.OnRefreshListener, IWeiboHandler.Response {

    // app
    private MyApplication app;
    /**
     * The class name doubles as the logger tag and as the tag passed with collect requests.
     */
    private String className = getClass().getName();
    private Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.Default, className);
    /**
     * Built in onCreate; used for the content layout's images.
     */
    private DisplayImageOptions imageOptions;


    // views
    private PullToRefreshScrollView refreshLayout;
    private ImageView backButton;
    private ImageView shareWxButton;
    private TextView shareCircleButton;

    private TextView nameText;
    private TextView newPriceText;
    private TextView oldPriceText;
    private TextView typeText;
    private TextView popularityText;
    private TextView wishText;
    private TextView commentCountText;
    private LinearLayout tipsLayout;
    private RelativeLayout lightLayout;
    private RelativeLayout reviewsLayout;

    private ListView reviewList;
    private BaikeReviewAdapter reviewAdapter;
    private LinearLayout contentLayout;
    private MyGridView likeGrid;
    private ProductGridAdapter likeAdapter;
    private TextView collectButton;
    private TextView baotaoButton;

    private RecyclerView picRecycler;
    private ClassificationHeadImgAdapter picAdapter;

    /**
     * Comes from the "productid" intent extra. openReviewAdd and addCollect parse it with
     * Integer.parseInt, so it must be a decimal string there.
     */
    private String productId;
    /**
     * Always "" in the shown code; passed with the detail and review requests.
     */
    private String extraParams;
    private boolean collectAdded;
    /**
     * Last detail that had a non-empty review_count. The later callbacks, sharing and buying all
     * read it.
     */
    private ProductDetailResponse productDetail;

    // presenters
    private ClassificationProductPresenter presenter;

    // callbacks
    private ResultCallback<ProductDetailResponse> detailCallback= new ResultCallback<ProductDetailResponse>() {
        // Accepts only a response whose review_count is a non-empty string. Any exception inside
        // the try is dropped, so a bad response leaves the screen as it was.
        @Override
        public void onSuccess(ProductDetailResponse result) {
            if (result != null && !TextUtils.isEmpty(result.review_count)) {
                try {
                    int countLength = result.review_count.length();
                    if (countLength > 0) {
                        // Stored before parsing. With review_count "abc", productDetail is set,
                        // Integer.valueOf throws, and neither the next request nor the binding
                        // happens.
                        productDetail = result;
                        // For example "3" goes to reviews, whose callback then loads content; "0"
                        // skips straight to content.
                        if (Integer.valueOf(result.review_count) > 0) {
                            loadReviews();
                        } else {
                            loadContent();
                        }
                        // Binds only after the next request has started, so a bind failure is
                        // caught without stopping that request.
                        bindDetail(result);
                    }
                } catch (Exception ex) {

                }
            }
        }

        @Override
        public void onFinish() {
            // Each callback ends the pull-to-refresh indicator only if a refresh gesture started
            // this request.
            if (null != refreshLayout && refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
        }
    };

    private ResultCallback<ArrayList<ReviewBaikeListResponse>> reviewsCallback= new ResultCallback<ArrayList<ReviewBaikeListResponse>>() {
        @Override
        public void onSuccess(ArrayList<ReviewBaikeListResponse> result) {
            // The result must be non-null. Reloading after a new review also passes through here,
            // so content and liked products are fetched again. With no detail loaded, nothing is
            // rebound.
            if (productDetail != null) {
                bindDetail(productDetail);
            }
            if (result.size() > 0) {
                reviewList.setVisibility(ListView.VISIBLE);
                // A new adapter each time, so a reload after adding a review replaces the old rows
                // instead of adding to them.
                reviewAdapter = new BaikeReviewAdapter(context);
                reviewList.setAdapter(reviewAdapter);
                reviewAdapter.setItems(result);
                // Runs after setItems so the height is worked out from the new rows.
                ListViewUtils.setListViewHeightBasedOnChildren(reviewList);
            } else {
                reviewList.setVisibility(ListView.GONE);
            }

            // Reviews always lead on to content, keeping the chain going.
            loadContent();
        }

        @Override
        public void onFinish() {
            if (null != refreshLayout && refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
        }
    };

    private ResultCallback<ProductContentDetailResponse> contentCallback= new ResultCallback<ProductContentDetailResponse>() {
        @Override
        public void onSuccess(ProductContentDetailResponse result) {
            // result itself must be non-null. With no content blocks, the old content stays and
            // the chain still moves on to liked products.
            if (result.comments != null && result.comments.size() > 0) {
                if (null != contentLayout && contentLayout.getChildCount() > 0) {
                    // Clears the previous build so a refresh does not stack a second copy of the
                    // content.
                    contentLayout.removeAllViews();
                }
                if (null != contentLayout) {
                    // available width: screen width minus a 30dp margin
                    int padding = (int) (DisplayUtil.getScreenWidth(ProductDetailActivity.this) -
                            DisplayUtil.getDensity(ProductDetailActivity.this) * 30);
                    // Example: a 1080px-wide screen at density 3 gives 1080 - 90 = 990px for the
                    // built layout.
                    View view = HtmlLayoutBuilder.build(ProductDetailActivity.this, result.comments, imageOptions, padding);
                    if (view != null) {
                        contentLayout.addView(view);
                    }
                }
            }
            // Liked products are the last step in the chain.
            loadLikeProducts();
            bindDetail(productDetail);
        }

        @Override
        public void onFinish() {
            if (null != refreshLayout && refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
        }
    };

    private ResultCallback<ArrayList<BaikeProductInfo>> likeCallback= new ResultCallback<ArrayList<BaikeProductInfo>>() {
        @Override
        public void onSuccess(ArrayList<BaikeProductInfo> result) {
            bindDetail(productDetail);
            // A null result leaves the grid's previous items in place.
            if (likeAdapter != null && likeGrid != null && result != null) {
                likeAdapter.setItems(result);
            }
        }

        @Override
        public void onFinish() {
            if (null != refreshLayout && refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
        }
    };

    private ResultCallback<Object> collectCallback = new ResultCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            ToastUtil.showToast(MyApplication.getInstance(),
                    "添加成功");
            collectAdded = true;
        }

        @Override
        public void onFinish() {
            if (null != refreshLayout && refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Weibo share result may come back through a new intent to this running activity; it is
        // handed to the share API, which reports to onResponse.
        ShareHelper.getInstance().getSinaHelper().getWeiboShareApi().handleWeiboResponse(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        // context is a field of the base class; the adapters created in initView rely on it being
        // set first.
        context = this;
        app = MyApplication.getInstance();
        initView();
        productId = getIntent().getStringExtra("productid");
        // Must be set before initListener runs, because the first request sends it.
        extraParams = "";
        // Uses the default product image while loading, for an empty URI and on failure, with
        // memory and disk caching both off.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.mipmap.default_product).showImageForEmptyUri(
                R.mipmap.default_product).showImageOnFail(
                R.mipmap.default_product).cacheInMemory(false)
                .cacheOnDisk(false).considerExifParams(true).build();

        // The detail callback is given here and set again in initListener, which starts the first
        // request.
        presenter = new ClassificationProductPresenter(detailCallback);
        try {
            // Anything thrown while starting the first request is dropped; the user can still pull
            // to refresh.
            initListener();
        } catch (Exception ex) {

        }

        if (savedInstanceState != null) {
            // When the activity is recreated, the launching intent is re-checked for a pending
            // Weibo share result.
            ShareHelper.getInstance().getSinaHelper().getWeiboShareApi().handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking needs the onResume/onPause pair.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        int[] btns = new int[]{R.id.tv_add_review};
        for (int i : btns) {
            findViewById(i).setOnClickListener(this);
        }

        collectButton = (TextView) findViewById(R.id.tv_product_add_collect);
        baotaoButton = (TextView) findViewById(R.id.tv_product_goto_baotao);

        collectButton.setOnClickListener(this);
        baotaoButton.setOnClickListener(this);

        // Shows the pressed icon while the finger is down and the normal icon on release. It
        // returns false so the click listener still fires.
        collectButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_baike_shouchang_p);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    collectButton.setCompoundDrawables(null, drawable1, null, null);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_baike_shouchang_n);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    collectButton.setCompoundDrawables(null, drawable1, null, null);
                }


                return false;
            }
        });


        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.classification_detail_main_list);
        // Only a pull from the top triggers onRefresh.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);

        initHeaderViews();

        initPriceViews();

        initReviewViews();

        initContentViews();

        likeGrid = (MyGridView) findViewById(R.id.gv_like_products);
        likeAdapter = new ProductGridAdapter(context);
        likeGrid.setAdapter(likeAdapter);
        likeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the liked product in a new instance of this screen and finishes the
                // current one, so the back stack does not grow with each hop.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                String likedProductId = String.valueOf(likeAdapter.getItem(position).product_id);
                intent.putExtra("productid", likedProductId);
                startActivity(intent);
                finish();
            }
        });

        initExtras();
    }

    private void initExtras() {

    }

    private void initContentViews() {
        contentLayout = (LinearLayout) findViewById(R.id.product_detail_content_ll);
    }

    private void initReviewViews() {
        reviewsLayout = (RelativeLayout) findViewById(R.id.rel_product_reviews);
        reviewList = (ListView) findViewById(R.id.product_lv_review);
    }

    private void initHeaderViews() {
        backButton = (ImageView) findViewById(R.id.imgV_back);
        shareCircleButton = (TextView) findViewById(R.id.product_top_share_friend_circle);
        shareWxButton = (ImageView) findViewById(R.id.product_top_share_friend_wx);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareWxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productDetail != null) {
                    ShareHelper.getInstance().setShareContent(productDetail.share_title,
                            productDetail.share_content,
                            productDetail.share_url,
                            productDetail.share_img);
                    ShareHelper.getInstance().showShareBoard(ProductDetailActivity.this);
                }
            }
        });

        picRecycler = (RecyclerView) findViewById(R.id.product_detail_head_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRecycler.setLayoutManager(llm);

        picAdapter = new ClassificationHeadImgAdapter(context);
        picRecycler.setAdapter(picAdapter);

        // square picture area as wide as the screen
        ViewGroup.LayoutParams recycLp = null;
        // Keeps the params from the layout file when present, so only the width and height change.
        if (picRecycler.getLayoutParams() != null) {
            recycLp = picRecycler.getLayoutParams();
        } else {
            recycLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(context);
        recycLp.width = metrics.widthPixels;
        recycLp.height = recycLp.width;
        picRecycler.setLayoutParams(recycLp);
    }

    private void initPriceViews() {
        nameText = (TextView) findViewById(R.id.product_detail_sub_name);
        newPriceText = (TextView) findViewById(R.id.product_detail_sub_new_price);
        oldPriceText = (TextView) findViewById(R.id.product_detail_sub_old_price);
        typeText = (TextView) findViewById(R.id.product_detail_sub_type_tv);
        popularityText = (TextView) findViewById(R.id.product_detail_sub_type_pop);
        wishText = (TextView) findViewById(R.id.product_detail_sub_wishs);
        commentCountText = (TextView) findViewById(R.id.product_detail_sub_comments);
        lightLayout = (RelativeLayout) findViewById(R.id.product_detail_sub_rl);
        tipsLayout = (LinearLayout) findViewById(R.id.product_detail_sub_tips_ll);

        // Strikes through the original price.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        // Resets to the detail callback because an earlier chain leaves another step's callback
        // set on the shared presenter.
        if (presenter != null) {
            presenter.setCallback(detailCallback);
            presenter.requestProductDetail(productId, extraParams);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRefresh(PullToRefreshBase refreshView) {
        // A refresh reruns the whole chain: detail, then reviews if any, content and liked
        // products.
        initListener();
    }

    /**
     * The detail must have non-null pic, tag and attribute lists and a numeric light_flag, or this
     * throws.
     */
    private void bindDetail(ProductDetailResponse detail) {
        picAdapter.setPics(detail.pic_list);
        nameText.setText(detail.product_name);
        newPriceText.setText("￥ " + detail.actual_price);
        oldPriceText.setText("￥ " + detail.original_price);

        // INVISIBLE rather than GONE keeps the layout's space, so the views around it do not
        // shift.
        if (Integer.valueOf(detail.light_flag) == 1) {
            lightLayout.setVisibility(View.VISIBLE);
        } else {
            lightLayout.setVisibility(View.INVISIBLE);
        }

        bindTags(detail.tag_list);

        StringBuilder sb = new StringBuilder();
        // Attributes color/red and size/L become "color·red | size·L". An empty list gives empty
        // text.
        for (ProductDetailResponse.ProductDetailAtterInfo info : detail.att_list) {
            sb.append(info.att_name);
            sb.append("·");
            sb.append(info.value);
            // Compares by reference with the last list element to leave out the trailing
            // separator.
            if (info != detail.att_list.get(detail.att_list.size() - 1)) {
                sb.append(" | ");
            }
        }

        typeText.setText(sb.toString());
        popularityText.setText(detail.view_count + "人气");
        wishText.setText(detail.collect_count + "收藏");
        commentCountText.setText(detail.review_count + "评论");

        // Also re-enables or disables the collect button from the server flag on every bind.
        setCollectState(detail.collect_Flag);
    }

    private void loadContent() {
        // The callback must be swapped before the request so the response reaches the content
        // handler.
        presenter.setCallback(contentCallback);
        presenter.requestContent(productId);
    }

    private void loadReviews() {
        // Also called from onActivityResult, which restarts the chain from reviews without
        // refetching the detail.
        presenter.setCallback(reviewsCallback);
        presenter.requestReviews(productId, extraParams);
    }

    private void bindTags(List<String> tags) {
        if (null != tipsLayout) {

            // Clears tags from an earlier bind so they do not repeat.
            if (tipsLayout.getChildCount() > 0) {
                tipsLayout.removeAllViews();
            }

            // Each tag gets a centred label with 10px/5px padding and an 11px-wide spacer after
            // it, including after the last tag. Two tags therefore add four children.
            for (String tag : tags) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.commont_title_bg_btn);
                textView.setText(tag);

                textView.setPadding(10, 5, 10, 5);

                // spacer between tags
                View view = new View(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(11, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);

                tipsLayout.addView(textView);
                tipsLayout.addView(view);
            }

            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadLikeProducts() {
        // The presenter is created in onCreate, before any request can finish.
        if (presenter != null) {
            presenter.setCallback(likeCallback);
            presenter.requestLikeProducts(productId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_review:
                openReviewAdd();
                break;
            case R.id.tv_product_add_collect:
                addCollect();
                break;
            case R.id.tv_product_goto_baotao:
                openBuyLink();
                break;
        }
    }

    private void openReviewAdd() {
        // A user id of zero or less is treated as not logged in; the user only sees a toast.
        if (UserSession.getInstance().getUserId() <= 0) {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
            return;
        }

        // A zero or negative id does nothing.
        int id = Integer.parseInt(productId);
        if (id > 0) {
            Intent intent = new Intent(this, ReviewAddActivity.class);
            intent.putExtra("keyAddReviewComeFrom", "AddReviewComeFromProduct");
            intent.putExtra("keyContextId", id);
            // 5444: request code for adding a review
            startActivityForResult(intent, 5444);
        }
    }

    private void openBuyLink() {
        // taobao_id takes precedence over product_url. If both are empty, openBuyLink shows its
        // toast.
        if (productDetail != null) {
            // A non-empty taobao_id opens that item through the Alibaba trade SDK; otherwise the
            // product URL goes to the collect presenter.
            if (!TextUtils.isEmpty(productDetail.taobao_id)) {
                showTaobaoItem(productDetail.taobao_id);
            } else {
                ProductCollectPresenter presenter = new ProductCollectPresenter(this);
                presenter.openBuyLink(this, productDetail.product_url);
            }
        }
    }

    public void showTaobaoItem(String itemId) {

        // The SDK returns the service it has registered; a null result means it is not ready, and
        // only a toast is shown.
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);

        Map<String, String> exParams = new HashMap<String, String>();
        // 是否跳转到手淘
        exParams.put("itemDetailViewType", "taobaoNative"); //手机淘宝

        ItemDetailPage page = new ItemDetailPage(itemId,exParams);
        TaokeParams para = new TaokeParams();
        para.pid = "YOUR_TAOKE_PID";
        if (null == tradeService) {
            ToastUtil.showToast(MyApplication.getInstance(), "淘宝初始化失败!!!");
        }else {
            // Failure shows the SDK's error code and message; a completed payment shows a short
            // success toast.
            tradeService.show(page, para, this, null, new TradeProcessCallback() {
                @Override
                public void onFailure(int errCode, String msg) {

                    Toast.makeText(ProductDetailActivity.this, "失败 " + errCode+msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPaySuccess(TradeResult tradeResult) {
                    Toast.makeText(ProductDetailActivity.this, "成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void dismissLoading() {
        if (this != null && !this.isFinishing()) {
            progressHide();
        }
    }

    @Override
    public void onToggle(boolean isOn) {

    }

    @Override
    public void setCollectState(int state) {
        if (collectButton != null) {
            // Flag 1 means already collected. The button shows the pressed icon and loses its
            // click listener and its enabled state, so it cannot be sent twice.
            if (1 == state) {
                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_baike_shouchang_p);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                collectButton.setCompoundDrawables(null, drawable1, null, null);
                collectButton.setOnClickListener(null);
                collectButton.setEnabled(false);
            } else {
                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_baike_shouchang_n);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                collectButton.setCompoundDrawables(null, drawable1, null, null);
                // Restores the click listener that the collected state removed.
                collectButton.setOnClickListener(this);
                collectButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onSwitched(int collectFlag, int position) {

    }

    private void addCollect() {
        // A non-positive id shows a data-error toast instead of a request.
        int id = Integer.parseInt(productId);
        if (id > 0) {

            ProductCollectPresenter productCollectPresenter = new ProductCollectPresenter(this);
            AddProductCollectRequest request = productCollectPresenter.buildRequest(id);
            // A null request from the builder sends nothing and shows no progress dialog.
            if (null != request) {
                // The progress dialog shown here is hidden by dismissLoading.
                progressShow(this, "正在请求中...");
                productCollectPresenter.collect(request, className);
            }

        } else {
            ToastUtil.showToast(this, R.string.client_data_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng share flows finish through the activity result, so every result is passed on,
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Any return from the add-review screen, including a cancel, reloads the reviews.
        if (requestCode == 5444) {
            loadReviews();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Weibo response codes 0, 1 and 2 each get a toast; any other code is ignored.
        switch (baseResp.errCode) {
            case 0:
                ToastUtil.showToast(MyApplication.getInstance(), R.string.share_success);
                break;
            case 1:
                ToastUtil.showToast(MyApplication.getInstance(), R.string.share_canceled);
                break;
            case 2:
                ToastUtil.showToast(MyApplication.getInstance(), "2131165512Error Message: " + baseResp.errMsg);
                break;
        }
    }
}
