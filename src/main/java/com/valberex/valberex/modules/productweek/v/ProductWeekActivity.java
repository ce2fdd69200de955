/*
 * Shows the weekly product list screen. onCreate builds the presenter before initView because the
 * pull-to-refresh handler and initListener both use it, and initListener starts the first page
 * load. Every load ends in hideLoading and refreshContent. These either push the presenter's
 * combined pages into the adapter or show the empty view. Tapping a row opens the product detail
 * screen. A collect tap from the adapter starts a collect request through a
 * ProductCollectPresenter and shows a progress dialog, which dismissLoading hides.
 */
package com.valberex.valberex.modules.productweek.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.product.collect.ProductCollectPresenter;
import com.valberex.valberex.modules.product.m.AddProductCollectRequest;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.product.view.ProductDetailView;
import com.valberex.valberex.modules.productweek.a.ProductWeekAdapter;
import com.valberex.valberex.modules.productweek.b.ProductWeekPresenter;
import com.valberex.valberex.modules.productweek.m.ProductWeekResponse;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class ProductWeekActivity extends BaseNetActivity implements View.OnClickListener,
        ProductDetailView,ProductWeekAdapter.OnCollectListener,ProductWeekView {

    private ProductWeekPresenter presenter;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ProductWeekAdapter adapter;
    private RelativeLayout emptyView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_week);

        // Must run before initView and initListener, because both use the presenter.
        presenter = new ProductWeekPresenter(this);

        initView();

        try {
            // Starts the first load. initData is empty, so nothing else is fetched at startup.
            initListener();
        } catch (Exception e){}

        initData();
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

    @Override
    protected void initView() {
        // Both views use this activity as their click listener, and onClick tells them apart by
        // id.
        int[] ids = new int[] {
            R.id.imgV_title_back,
            R.id.btn_reload
        };

        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.title_activity_product_week);

        emptyView = (RelativeLayout) findViewById(R.id.relLay_empty_data);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        // The inner ListView receives the adapter and the item click listener, while the outer
        // view handles the pull gesture.
        listView = refreshListView.getRefreshableView();

        // setupAdapter needs listView, so it runs after the lookup above.
        setupRefresh();
        setupAdapter();
    }

    @Override
    protected void initListener() {
        presenter.loadProducts("ProductWeekActivity");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void hideLoading() {
        setProgressVisible(View.GONE);

        if (refreshListView != null) {
            // Ends the pull-to-refresh state. It also runs after the initial load and after reload
            // loads.
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void refreshContent() {
        // If any piece is missing or the combined list is empty, the empty view is shown and its
        // reload button can retry. Otherwise the adapter is given every cached page together.
        if (adapter == null || presenter == null || presenter.getAllProducts().size() <= 0
                || listView == null) {
            setEmptyVisible(View.VISIBLE);
        } else {
            setEmptyVisible(View.GONE);
            adapter.setItems(presenter.getAllProducts());
        }
    }

    private void setupRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (presenter != null) {
                    // Each pull requests the presenter's current page. That is the next page after
                    // a full one, or the last short page again.
                    presenter.loadProducts("ProductWeekActivity");
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new ProductWeekAdapter(this);
        adapter.setCollectListener(this);
        listView.setAdapter(adapter);
        setupItemClick();
    }

    private void setupItemClick() {
        if (listView == null || adapter == null) {
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position before the adapter lookup, so a tap at list
                // position 3 opens adapter item 2. A null item shows a data error toast instead.
                ProductWeekResponse item = adapter.getItem(position - 1);
                if (item == null) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
                } else {
                    // 进入商品详情页面
                    Intent intent = new Intent(ProductWeekActivity.this, ProductDetailActivity.class);
                    // The id is passed to the detail screen as a string extra under the key
                    // productid.
                    intent.putExtra("productid", item.product_id + "");
                    startActivity(intent);
                }
            }
        });
    }

    private void setProgressVisible(int visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible);
        }
    }

    private void setEmptyVisible(int visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible);
        }
    }

    private void reload() {
        // Hides the empty view and shows the progress bar before requesting; hideLoading hides the
        // bar again whatever the outcome.
        setEmptyVisible(View.GONE);
        setProgressVisible(View.VISIBLE);
        presenter.loadProducts("ProductWeekActivity");
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_reload:
                reload();
                break;
            case R.id.imgV_title_back:
                finish();
            default:
                break;
        }
    }

    @Override
    public void setCollectState(int collect_state) {

    }

    @Override
    public void onCollect(int product_id) {
        // Only positive ids are sent. Zero or negative ids show a data error toast instead.
        if (product_id > 0) {
            // A new collect presenter is created for each tap, bound to this activity as its
            // ProductDetailView. The progress dialog is shown only when buildRequest returns a
            // request.
            ProductCollectPresenter presenter = new ProductCollectPresenter(this);
            AddProductCollectRequest request = presenter.buildRequest(product_id);
            if (request != null) {
                progressShow(this, "网络请求中...");
                presenter.collect(request, "ProductWeekActivity");
            }
        } else {
            ToastUtil.showToast(this, R.string.client_data_error);
        }
    }

    @Override
    public void onSwitched(int collectFlag, int position) {

    }

    @Override
    public void onToggle(boolean on) {

    }

    @Override
    public void dismissLoading() {
        // Skips hiding the progress dialog once the activity is finishing.
        if (ProductWeekActivity.this != null && !isFinishing()) {
            progressHide();
        }
    }
}
