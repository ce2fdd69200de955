/*
 * Shows one special, whose id comes from the intent extra "special_id_key": a header image half as
 * high as it is wide, rich content blocks, a collect button that also shows the count, and a
 * product list. onCreate runs initView and then initListener, which builds the adapter and, for a
 * positive id, asks SpecialManager for the detail and the products. The results arrive through
 * showSpecialDetail, showProducts and onRequestFinished. Collecting the special goes through
 * AddCollectManager, and collecting a product goes through ProductCollectPresenter, which reports
 * back through onSwitched. Each of these calls is tagged "SpecialDetailActivity", the tag
 * onDestroy uses to cancel them before it detaches the manager and releases drawables.
 */
package com.valberex.valberex.modules.special.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.valberex.valberex.modules.common.HtmlLayoutBuilder;
import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;
import com.valberex.valberex.modules.product.m.AddProductCollectRequest;
import com.valberex.valberex.modules.product.collect.ProductCollectPresenter;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.product.view.ProductDetailView;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.modules.special.adapter.SpecialProductAdapter;
import com.valberex.valberex.modules.special.request.AddCollectManager;
import com.valberex.valberex.modules.special.request.SpecialManager;
import com.valberex.valberex.modules.special.m.AddCollectSpecialRequest;
import com.valberex.valberex.modules.special.m.SpecialDetailReponse;
import com.valberex.valberex.modules.special.m.SpecialProductReponse;
import com.valberex.valberex.net.RequestManager;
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

import java.util.ArrayList;

/**
 * 专题详情
 */

public class SpecialDetailActivity extends BaseNetActivity implements View.OnClickListener, ProductDetailView,
        SpecialProductAdapter.ProductItemListener, SpecialDetailView,SpecialStateView {


    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, "SpecialDetailActivity");
    private TextView titleView;
    private ImageView specialImage;
    private TextView specialTitleView;
    private LinearLayout contentLayout;
    private ListView productListView;
    private PullToRefreshScrollView refreshScrollView;

    private SpecialProductAdapter productAdapter;

    private SpecialManager detailPresenter;

    private HtmlLayoutBuilder contentBuilder;
    /**
     * Built in initListener and passed to HtmlLayoutBuilder for content images. It is nulled in
     * onDestroy.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Pixel width given to content blocks: the screen width minus 30 dp on the sides.
     */
    private int contentWidth;

    private DrawableCenterTextView collectButton;
    /**
     * Zero when the intent carries no id, which blocks loading and collecting.
     */
    private int specialId;
    /**
     * Layout params of the header image, whose height is set once the image has been laid out.
     */
    private ViewGroup.LayoutParams imageLayoutParams;
    /**
     * Null until the first detail arrives. The share button does nothing while it is null.
     */
    private SpecialDetailReponse specialDetail;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        detailPresenter = new SpecialManager(this);
        contentBuilder = new HtmlLayoutBuilder();
        // initView must run first, because initListener's adapter setup and loading need the list
        // and other views already found.
        initView();
        try {
            initListener();
        } catch (Exception e) {
        }
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so analytics can measure time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {
        int[] ids = new int[]{
                R.id.imgV_title_back, R.id.btn_share
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.title_activity_special_detail);
        collectButton = (DrawableCenterTextView) findViewById(R.id.tv_shouchang_special);
        // Swaps the collect icon to pressed on finger down and back to normal on finger up, giving
        // touch feedback.
        collectButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_baike_shouchang_p);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectButton.setCompoundDrawables(drawable, null, null, null);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_baike_shouchang_n);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectButton.setCompoundDrawables(drawable, null, null, null);
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
        collectButton.setOnClickListener(this);

        specialImage = (ImageView) findViewById(R.id.imgV_special);

        imageLayoutParams = specialImage.getLayoutParams();
        // Posted so it runs after layout, when getWidth is known.
        specialImage.post(new Runnable() {
            @Override
            public void run() {
                // Height is half the width, for example 1080 px wide gives 540 px high. A width of
                // 0 means no layout yet, and the params are left as they are.
                int width = specialImage.getWidth() / 2;
                if (width > 0) {
                    imageLayoutParams.height = width;
                    specialImage.setLayoutParams(imageLayoutParams);
                }
            }
        });

        specialTitleView = (TextView) findViewById(R.id.tv_special_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        productListView = (ListView) findViewById(R.id.lv_special_data);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Pull-to-refresh reloads both detail and products. The indicator is cleared in
        // onRequestFinished.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (detailPresenter != null) {
                    detailPresenter.loadDetail("SpecialDetailActivity");
                    detailPresenter.loadProducts("SpecialDetailActivity");
                }
            }
        });
    }


    @Override
    protected void initListener() {
        // Images show the default product picture while loading, when the URL is empty or when
        // loading fails, and are cached neither in memory nor on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product).showImageForEmptyUri(R.mipmap.default_product).showImageOnFail(R.mipmap.default_product)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        // For example, 1080 px wide at density 3 gives 1080 - 90 = 990 px.
        contentWidth = (int) (DisplayUtil.getScreenWidth(this) - DisplayUtil.getDensity(this) * 30);

        initAdapter();
        specialId = getIntent().getIntExtra("special_id_key", 0);

        // Only a positive id is loaded. Otherwise a data-error toast is shown and the screen stays
        // empty.
        if (specialId > 0) {
            progressShow(this, "正在加载中...");
            // loadDetail and loadProducts take only a request tag, so the id set here is the one
            // they load.
            detailPresenter.setTopId(specialId);
            detailPresenter.loadDetail("SpecialDetailActivity");
            detailPresenter.loadProducts("SpecialDetailActivity");
        } else {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.intent_data_error);
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * Only the list gets this activity as its item listener, and only if the list view was found.
     */
    private void initAdapter() {
        productAdapter = new SpecialProductAdapter(this);
        if (productListView != null) {
            productAdapter.setListener(this);
            productListView.setAdapter(productAdapter);
        }
    }


    private void updateSpecialProducts(ArrayList<SpecialProductReponse> products) {
        logger.logObject("SpecialDetailActivity >> updateSpecialAdater : " + (products != null ? products.size() : 0));
        // A null or empty list leaves the rows already shown in place.
        if (productAdapter != null && productListView != null && products != null && products.size() > 0) {
            productAdapter.setItems(products);
            // Runs after setItems so the helper works from the new rows.
            ListViewUtils.setListViewHeightBasedOnChildren(productListView);
        }
    }

    /**
     * A flag of 1 shows the pressed icon and disables the button with no click listener, so the
     * special cannot be collected again from here. Any other value enables it again with the click
     * listener.
     */
    private void updateCollectButton(int isCollect) {
        if (collectButton != null) {
            if (1 == isCollect) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_baike_shouchang_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectButton.setCompoundDrawables(drawable, null, null, null);
                collectButton.setOnClickListener(null);
                collectButton.setEnabled(false);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_baike_shouchang_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectButton.setCompoundDrawables(drawable, null, null, null);
                collectButton.setOnClickListener(this);
                collectButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onRequestFinished() {
        // Called after requests. Progress and the refresh indicator stay until the manager reports
        // its data as loaded, so the first of the two loads to finish does not hide them early.
        if (detailPresenter != null && detailPresenter.isDataLoaded()) {
            progressHide();
            if (refreshScrollView != null) {
                refreshScrollView.onRefreshComplete();
            }
        }
    }

    @Override
    public void showSpecialDetail(SpecialDetailReponse specialDetail) {
        if (specialDetail != null) {
            // Kept so the share button can read the share fields later.
            this.specialDetail = specialDetail;
            showSpecialTitle(specialDetail.title);
            showContent(specialDetail.content);
            loadSpecialImage(specialDetail.title_pic);
            updateCollectButton(specialDetail.collect_flag);
            // The manager parses collect_count, so text like "007" shows as "7", an empty or
            // missing count shows as "0", and non-numeric text makes parseInt throw
            // NumberFormatException.
            setCollectCount("" + detailPresenter.getCollectCount());
        }
    }

    @Override
    public void showProducts(ArrayList<SpecialProductReponse> products) {
        updateSpecialProducts(products);
    }

    public void loadSpecialImage(String specialImageUrl) {
        // An empty URL keeps whatever image is already shown.
        if (specialImage != null && !TextUtils.isEmpty(specialImageUrl)) {
            ImageLoader.getInstance().displayImage(specialImageUrl, specialImage);
        }
    }

    public void showSpecialTitle(String title) {
        if (specialTitleView != null && !TextUtils.isEmpty(title)) {
            specialTitleView.setText(title);
        }
    }

    /**
     * Null or empty content keeps the blocks already shown.
     */
    public void showContent(ArrayList<HtmlToAppContextInfo> content) {
        if (contentLayout != null && content != null && content.size() > 0 && contentBuilder != null) {
            // Old blocks are removed first so a refresh replaces the content rather than appending
            // to it.
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            // One view holding all blocks, laid out to contentWidth. A null result leaves the
            // layout empty.
            View view = HtmlLayoutBuilder.build(this, content, displayOptions, contentWidth);
            if (view != null) {
                contentLayout.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.imgV_title_back:
                exitPage();
                break;
            case R.id.tv_shouchang_special:
                collectSpecial();
                break;
            case R.id.btn_share:
                // Sharing waits for the detail, since the share text, URL and image come from it.
                if(specialDetail!=null) {
                    ShareHelper.getInstance().setShareContent(
                            specialDetail.share_title,
                            specialDetail.share_content,
                            specialDetail.share_url,
                            specialDetail.share_img);
                    ShareHelper.getInstance().showShareBoard(this);
                }
                break;
        }
    }


    private void exitPage() {
        finish();
    }


    @Override
    public void onProductClick(int productId) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        // Product id is passed as a String under "productid".
        intent.putExtra("productid", "" + productId);
        startActivity(intent);
    }


    /**
     * 产品收藏
     *
     * @param productId
     * @param position
     */
    @Override
    public void onCollectClick(int productId, int position) {
        // Non-positive ids are rejected with a client-data toast and no request.
        if (productId > 0) {
            // A new presenter for each tap. position travels with the request so onSwitched can
            // mark the right row.
            ProductCollectPresenter collectPresenter = new ProductCollectPresenter(this);
            AddProductCollectRequest request = collectPresenter.buildRequest(productId);
            if (request != null) {
                progressShow(this, "网络请求中...");
                collectPresenter.collect(request, position, "SpecialDetailActivity");
            }
        } else {
            ToastUtil.showToast(this, R.string.client_data_error);
        }
    }



    private void collectSpecial() {
        // Needs a live manager and a positive special id. Otherwise a client-data toast is shown.
        if (detailPresenter != null && specialId > 0) {
            AddCollectManager addCollectPresenter = new AddCollectManager(this);
            AddCollectSpecialRequest request = addCollectPresenter.buildRequest(specialId);
            if (request != null) {
                progressShow(this, "正在请求中...");
                addCollectPresenter.addCollect(request, "SpecialDetailActivity");
            }
        } else {
            ToastUtil.showToast(this, R.string.client_data_error);
        }
    }


    @Override
    public void dismissLoading() {

        if (this != null && !isFinishing()) {
            progressHide();
        }
    }

    @Override
    public void onToggle(boolean isOn) {
    }


    @Override
    public void setCollectState(int isCollect) {
    }


    @Override
    public void onSwitched(int collectFlag, int productPosition) {
        logger.logObject("SpecialDetailActivity >> updateProductCollectStatus >> position : " + productPosition);
        // Position -1 stands for no row, and nothing is updated.
        if (-1 != productPosition) {
            // Only a flag of 1 changes a row, so an uncollect result leaves the list as it is.
            if (1 == collectFlag) {
                // The bounds check keeps get from throwing when the list has fewer rows than the
                // position.
                if (detailPresenter != null && detailPresenter.getProducts() != null && detailPresenter.getProducts().size() > productPosition) {
                    detailPresenter.getProducts().get(productPosition).collect_flag = 1;
                    logger.logObject("SpecialDetailActivity >> collect_flag : " + detailPresenter.getProducts().get(productPosition).collect_flag);
                    // The changed list is handed back to the adapter so the row is redrawn as
                    // collected.
                    productAdapter.setItems(detailPresenter.getProducts());
                }
            }
        }
    }



    @Override
    public void incrementCollectCount() {
        if (detailPresenter != null) {
            int currentCollectCount = detailPresenter.getCollectCount();
            setCollectCount("" + (currentCollectCount + 1));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void setCollectCount(String count) {
        // Empty text leaves the button label unchanged.
        if (collectButton != null && !TextUtils.isEmpty(count)) {
            collectButton.setText(count);
        }
    }

    @Override
    public void updateCollectFlag(int isCollect) {
        updateCollectButton(isCollect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share API so the share flow started from the share board gets
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Uses the same tag passed to every load and collect call here.
        RequestManager.getInstance().cancelRequests("SpecialDetailActivity");
        specialDetail=null;
        displayOptions = null;
        contentBuilder = null;
        if (detailPresenter != null) {
            // Detaches this activity from the manager before the manager reference is dropped.
            detailPresenter.detachView();
            detailPresenter = null;
        }
        // Walks the whole content view tree, clearing images and recycling bitmap backgrounds.
        unbindActivityDrawables(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * Starts from the first child of the content frame, which is the layout given to
     * setContentView. Any failure to find it is printed and the walk is skipped.
     */
    protected static void unbindActivityDrawables(Activity activity) {
        View view = null;
        try {
            view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            unbindDrawables(view);
        }
    }

    /**
     * Recursive: clears ImageView drawables, recycles bitmap backgrounds, then handles each child
     * before removing children from the group.
     */
    public static void unbindDrawables(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view.getBackground() != null && view.getBackground() instanceof BitmapDrawable) {
            BitmapDrawable mBitmapDrawable = (BitmapDrawable) view.getBackground();
            Bitmap mBitmap = mBitmapDrawable.getBitmap();
            // The background is detached from the view and its callback cleared before the bitmap
            // is recycled.
            view.setBackgroundResource(0);
            mBitmapDrawable.setCallback(null);
            mBitmap.recycle();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            try {
                // AdapterView throws UnsupportedOperationException on removeAllViews, so list
                // views keep their children.
                if (!(view instanceof AdapterView))
                    ((ViewGroup) view).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
