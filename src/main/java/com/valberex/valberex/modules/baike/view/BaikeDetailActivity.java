/*
 * Shows one encyclopedia entry, whose id comes from the launching intent under "baike_id_key",
 * with its title, square header image, built content views, related products and reviews. onCreate
 * creates the presenter first, then wires the views, then reads the id and asks the presenter to
 * load the entry and its reviews. The presenter answers through the BaikeDetailView callbacks
 * (showDetail, showReviews, stopLoading), which read their lists and counts back from that same
 * presenter. Pull-to-refresh repeats both loads. Collect and praise clicks send requests through a
 * fresh BaikeActionPresenter, and the BaikeActionView methods here update the counts and button
 * icons.
 */
package com.valberex.valberex.modules.baike.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.modules.baike.adapter.ProductGridAdapter;
import com.valberex.valberex.modules.baike.presenter.BaikeActionPresenter;
import com.valberex.valberex.modules.baike.presenter.BaikeDetailProcess;
import com.valberex.valberex.modules.baike.m.AddCollectBaikeRequest;
import com.valberex.valberex.modules.baike.m.AddPraiseBaikeRequest;
import com.valberex.valberex.modules.baike.m.BaikeDetailResponse;
import com.valberex.valberex.modules.baike.m.BaikeProductInfo;
import com.valberex.valberex.modules.common.HtmlLayoutBuilder;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.review.adapter.BaikeReviewAdapter;
import com.valberex.valberex.modules.review.v.ReviewAddActivity;
import com.valberex.valberex.util.DisplayUtil;
import com.valberex.valberex.util.ListViewUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.DrawableCenterTextView;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

/**
 * 百科详情
 */
public class BaikeDetailActivity extends BaseNetActivity implements View.OnClickListener
        ,BaikeDetailView, BaikeActionView {

    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, "BaikeDetailActivity");
    private PullToRefreshScrollView pullRefreshScrollView; // 刷新
    private DrawableCenterTextView collectButton;// 收藏
    private DrawableCenterTextView praiseButton;// 点赞
    private TextView titleView;// 标题视图
    private ImageView baikeImage;// 图片
    private ViewGroup.LayoutParams imageLayoutParams; // 图片布局参数,用于动态设置宽高
    private ListView reviewListView; // 评论
    private BaikeReviewAdapter reviewAdapter; // 评论适配器
    private GridView productGridView; // 商品
    private ProductGridAdapter productAdapter; // 商品适配器
    private LinearLayout parentLayout; // 父视图
    private BaikeDetailProcess presenter; // 业务处理类
    /**
     * Pixel width handed to HtmlLayoutBuilder for the content views; it stays 0 until initData
     * sets it.
     */
    int contentWidth = 0;
    private HtmlLayoutBuilder commonViewBuilder;
    private DisplayImageOptions displayOptions; // 画图选择(显示网络图片的时候)
    /**
     * Last non-null entry passed to showDetail; while it is null the share button does nothing.
     */
    private BaikeDetailResponse detailResponse;
    /**
     * 0 means the intent carried no id; collect, praise and add-review each require it to be
     * positive.
     */
    private int baikeId; // 百科ID
    private ImageView backImage;// 返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_detail);
        // The presenter is created before initView because the refresh listener and the view
        // callbacks read it.
        presenter = new BaikeDetailProcess(this);
        initView();
        try {
            // initData runs after initView, so every view the loaded results are written into
            // exists before any load starts.
            initData();
        }catch(Exception e){}
        initEvent();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.tv_add_review).setOnClickListener(this);
        collectButton = (DrawableCenterTextView)findViewById(R.id.tv_baike_shouchang);
        praiseButton = (DrawableCenterTextView)findViewById(R.id.tv_baike_dianzan);
        collectButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);

        // Swaps in the pressed icon while the finger is down and restores the normal icon when it
        // lifts or the touch is cancelled.
        collectButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable pressedIcon= getResources().getDrawable(
                            R.mipmap.icon_baike_shouchang_p);
                    pressedIcon.setBounds(0, 0,
                            pressedIcon.getMinimumWidth(),
                            pressedIcon.getMinimumHeight());
                    collectButton.setCompoundDrawables(
                            pressedIcon, null, null, null);

                }

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Drawable normalIcon= getResources().getDrawable(
                            R.mipmap.icon_baike_shouchang_n);
                    normalIcon.setBounds(0, 0,
                            normalIcon.getMinimumWidth(),
                            normalIcon.getMinimumHeight());
                    collectButton.setCompoundDrawables(
                            normalIcon, null, null, null);
                }
                // Returning false leaves the touch unconsumed, so the button still gets the click
                // that reaches onCollectClick.
                return false;
            }

        });


        // Same pressed/normal icon swap as the collect button, using the praise icons.
        praiseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable pressedIcon= getResources().getDrawable(
                            R.mipmap.icon_baike_dianzan_p);
                    pressedIcon.setBounds(0, 0,
                            pressedIcon.getMinimumWidth(),
                            pressedIcon.getMinimumHeight());
                    praiseButton.setCompoundDrawables(
                            pressedIcon, null, null, null);

                }

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Drawable normalIcon= getResources().getDrawable(
                            R.mipmap.icon_baike_dianzan_n);
                    normalIcon.setBounds(0, 0,
                            normalIcon.getMinimumWidth(),
                            normalIcon.getMinimumHeight());
                    praiseButton.setCompoundDrawables(
                            normalIcon, null, null, null);
                }
                return false;
            }

        });


        pullRefreshScrollView=(PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
        setupRefresh();
        titleView = (TextView)findViewById(R.id.tv_baike_title);
        // 图片设置高宽相等
        baikeImage=(ImageView)findViewById(R.id.imgV_baike);
        // The params are kept so the posted runnable can change their height and apply them back.
        imageLayoutParams = baikeImage.getLayoutParams();
        // 监听布局,获取视图高宽
            baikeImage.post(new Runnable() {
                @Override
                public void run() {
                int width = baikeImage.getWidth();
                if (width > 0) {
                  imageLayoutParams.height = width;
                  baikeImage.setLayoutParams(imageLayoutParams);
                }
            }
        });
        reviewListView = (ListView)findViewById(R.id.lv_review);
        initReviewList();
        productGridView = (GridView)findViewById(R.id.gv_products);
        initProductGrid();
        parentLayout = (LinearLayout)findViewById(R.id.ll_parent);
        backImage = (ImageView)findViewById(R.id.imgV_back);
        backImage.setOnClickListener(this);
    }




    @Override
    protected void initData() {
        // Screen width less 30 dp converted to pixels, e.g. 1080 px at density 3.0 gives 1080 - 30
        // * 3.0 = 990.
        contentWidth = (int) (DisplayUtil.getScreenWidth(this) - 30
                * DisplayUtil.getDensity(this));
        commonViewBuilder = new HtmlLayoutBuilder();
        // The default product picture shows while loading, for an empty URL and on failure;
        // pictures are cached neither in memory nor on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
                .build();
        // 获取传来的百科ID
        baikeId = getIntent().getIntExtra("baike_id_key",0);
        // A missing extra reads as 0, so only a toast appears, and no load starts and no progress
        // dialog opens.
        if(baikeId==0){
            ToastUtil.showToast(MyApplication.getInstance(),R.string.intent_data_error);
        }else{
            presenter.setBaikeId(baikeId);
            // stopLoading and hideProgress both close this dialog.
            progressShow(this,"正在加载中...");
            presenter.load("BaikeDetailActivity");
            presenter.loadReviews("BaikeDetailActivity");
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 设置刷新效果,下拉刷新
     */
    private void setupRefresh(){
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads both the entry and its reviews; stopLoading ends the refresh animation.
                if(presenter!=null){
                    presenter.load("BaikeDetailActivity");
                    presenter.loadReviews("BaikeDetailActivity");
                }

            }
        });
    }

    @Override
    public void stopLoading() {
        progressHide();
        // Closes both the progress dialog and the pull-to-refresh indicator, so one callback
        // serves the first load and later refreshes.
        if(pullRefreshScrollView!=null){
            pullRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void showDetail(BaikeDetailResponse response) {
        // A null response leaves the page as it was, including the previously stored
        // detailResponse.
        if(response==null)return;
        this.detailResponse = response;
        showTitle(response.title);
        // Content, products and counts are read from the presenter's state; only the title, image
        // URL and the two flags come from the response itself.
        renderContent();
        bindProducts();
        loadBaikeImage(response.title_pic);
        // false shows the presenter's counts unchanged; the flags then pick the icons and whether
        // the buttons stay clickable.
        showCollectCount(false);
        setCollectState(response.collect_flag);
        showPraiseCount(false);
        setPraiseState(response.praise_flag);
    }

    @Override
    public void hideProgress() {
        if(this != null && !this.isFinishing()) {
            progressHide();
        }
    }

    @Override
    public void showCollectCount(boolean plusOne) {
        // true adds one to the presenter's count only in the shown text, e.g. a count of 7 is
        // shown as "8"; the presenter's value is left as it is.
        if(collectButton!=null&&presenter!=null){
            int collectCount = presenter.getCollectCount();
            if(true == plusOne){
                collectCount+=1;
            }
            collectButton.setText(""+collectCount);
        }

    }

    @Override
    public void setCollectState(int collectFlag) {

        if(collectButton!=null){
            // Already collected: pressed icon, click listener removed and button disabled, so
            // onCollectClick can no longer be reached from it. Otherwise the normal icon is set
            // and this activity is attached as the listener again.
            if(BaikeDetailResponse.IS_COLLECT==collectFlag){
                Drawable drawable= getResources().getDrawable(R.mipmap.icon_baike_shouchang_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectButton.setCompoundDrawables(drawable,null,null,null);
                collectButton.setOnClickListener(null);
                collectButton.setEnabled(false);
            }else{
                Drawable drawable= getResources().getDrawable(R.mipmap.icon_baike_shouchang_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectButton.setCompoundDrawables(drawable,null,null,null);
                collectButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Writes the praise count on the praise button. true adds one to the shown number, as
     * showCollectCount does for collect.
     */
    @Override
    public void showPraiseCount(boolean plusOne) {
        if(praiseButton!=null&&presenter!=null){
            int praiseCount = presenter.getPraiseCount();
            if(true == plusOne){
                praiseCount+=1;
            }
            praiseButton.setText(praiseCount+"");
        }

    }

    @Override
    public void setPraiseState(int praiseFlag) {
        if(praiseButton!=null){

            // Mirrors setCollectState: when praised the button is locked with the pressed icon;
            // otherwise it gets the normal icon and its click listener back.
            if(BaikeDetailResponse.IS_PRAISE==praiseFlag){
                Drawable drawable= getResources().getDrawable(R.mipmap.icon_baike_dianzan_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseButton.setCompoundDrawables(drawable,null,null,null);
                praiseButton.setOnClickListener(null);
                praiseButton.setEnabled(false);
            }else{
                Drawable drawable= getResources().getDrawable(R.mipmap.icon_baike_dianzan_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseButton.setCompoundDrawables(drawable,null,null,null);
                praiseButton.setOnClickListener(this);
            }

        }
    }

    @Override
    public void showErrorCode(int errorCode) {

    }

    @Override
    public void showReviews() {

        bindReviews();

    }

    public void loadBaikeImage(String imgUrl){
        // A null or empty URL leaves whatever image the view already shows.
        if(baikeImage!=null&&!TextUtils.isEmpty(imgUrl)){
            ImageLoader.getInstance().displayImage(imgUrl,baikeImage);
        }
    }
    private void initReviewList(){
        reviewAdapter = new BaikeReviewAdapter(this);
        reviewListView.setAdapter(reviewAdapter);
    }

    private void bindReviews(){
        // An empty review list leaves the adapter's previous items in place.
        if(reviewAdapter!=null&&presenter!=null&&presenter.getReviews().size()>0&&reviewListView!=null){
            reviewAdapter.setItems(presenter.getReviews());
            // Runs after setItems so the height is worked out from the new rows.
            ListViewUtils.setListViewHeightBasedOnChildren(reviewListView);
        }
    }

    private void initProductGrid(){
        productAdapter = new ProductGridAdapter(this);
        productGridView.setAdapter(productAdapter);
        productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaikeProductInfo pInfo = productAdapter.getItem(position);
                // Only a positive product id opens the product page, passed as a string under
                // "productid"; any other item shows a data-error toast.
                if(pInfo!=null&&pInfo.product_id>0){
                    Intent intent = new Intent(BaikeDetailActivity.this, ProductDetailActivity.class);
                    intent.putExtra("productid", "" + pInfo.product_id);
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(MyApplication.getInstance(),R.string.intent_data_error);
                }
            }
        });
    }

    private void bindProducts(){
        // A null product list skips binding, while an empty list is still handed to the adapter.
        if(!(productAdapter == null || presenter == null || presenter.getProducts() == null) && productGridView != null) {
            productAdapter.setItems(presenter.getProducts());
        }
    }

    private void showTitle(String title){
        if(titleView!=null){
            titleView.setText(""+title);
        }
    }
    private void renderContent() {
        if (presenter != null && parentLayout != null) {
            // Old content views are removed first, so a refresh replaces the content instead of
            // adding a second copy below it.
            if (parentLayout.getChildCount() > 0) {
                parentLayout.removeAllViews();
            }

            if (commonViewBuilder != null
                    && presenter!=null&&presenter.getContents()!=null&&presenter.getContents().size()>0) {
                // The built views are sized to contentWidth and load their pictures with
                // displayOptions.
                View view =  commonViewBuilder.build(BaikeDetailActivity.this,presenter.getContents(), displayOptions,
                        contentWidth);
                if (view != null) {
                    parentLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.imgV_back:
                finish();
                break;
            case R.id.tv_add_review:
                onAddReviewClick();
                break;
            case R.id.tv_baike_dianzan:
                onPraiseClick();
                break;
            case R.id.tv_baike_shouchang:
                onCollectClick();
                break;
            case R.id.btn_share:
                // Sharing does nothing until showDetail has stored a response.
                if(detailResponse!=null){
                    ShareHelper.getInstance().setShareContent(detailResponse.share_title,
                            detailResponse.share_content,detailResponse.share_url,
                            detailResponse.share_img);
                    ShareHelper.getInstance().showShareBoard(BaikeDetailActivity.this);
                }

                break;
        }
    }

    // 收藏
    private void onCollectClick(){
        if(baikeId>0){
            // A new action presenter is made for each click; if createCollectRequest returns null
            // nothing is sent and no progress dialog opens.
            BaikeActionPresenter actionPresenter = new BaikeActionPresenter(this);
            AddCollectBaikeRequest cReq = actionPresenter.createCollectRequest(baikeId);
            if(cReq!=null){
                progressShow(this,"正在请求中...");
                actionPresenter.collectBaike(cReq, "BaikeDetailActivity");
            }
        }else{
            ToastUtil.showToast(this,R.string.client_data_error);
        }
    }

    // 点赞
    private void onPraiseClick(){
        if(baikeId>0){
            // Same flow as onCollectClick, using the praise request.
            BaikeActionPresenter actionPresenter = new BaikeActionPresenter(this);
            AddPraiseBaikeRequest pReq = actionPresenter.createPraiseRequest(baikeId);
            if(pReq!=null){
                progressShow(this, "正在请求中...");
                actionPresenter.praiseBaike(pReq, "BaikeDetailActivity");
            }
        }else{
            ToastUtil.showToast(this,R.string.client_data_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share API so it receives the results of the share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 5444 is the request code used by onAddReviewClick, so returning from the review page
        // reloads the reviews whatever the result code is.
        if(requestCode == 5444){
            presenter.loadReviews("BaikeDetailActivity");
        }
    }

    private void onAddReviewClick(){
        // A user id of zero or less counts as not logged in, and only a toast is shown.
        if(UserSession.getInstance().getUserId()<=0){
            ToastUtil.showToast(MyApplication.getInstance(),R.string.user_need_login);
            return;
        }
        if(baikeId>0){
            Intent intent = new Intent(BaikeDetailActivity.this, ReviewAddActivity.class);
            // The review page gets the source tag and this entry's id; request code 5444 lets
            // onActivityResult recognise the return.
            intent.putExtra("keyAddReviewComeFrom","AddReviewComeFromBaike");
            intent.putExtra("keyContextId", baikeId);
            startActivityForResult(intent, 5444);
        }
    }
}
