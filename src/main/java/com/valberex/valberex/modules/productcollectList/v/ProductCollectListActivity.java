/*
 * Screen listing the user's collected products in a pull-to-refresh ListView fed by
 * ProductCollectPresenter and ProductCollectAdapter. onCreate builds the presenter first, then the
 * views and adapter, then starts the first load. The presenter reports back through hideLoading
 * and updateList, which copy its accumulated pages into the adapter or show the empty view.
 * Pull-to-refresh and the reload button both call loadProducts again. Taps on a row or its root
 * view open ProductDetailActivity with the product id as a string extra.
 */
package com.valberex.valberex.modules.productcollectList.v;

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
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.productcollectList.a.ProductCollectAdapter;
import com.valberex.valberex.modules.productcollectList.b.ProductCollectPresenter;
import com.valberex.valberex.modules.productcollectList.m.ProductCollectListResponse;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class ProductCollectListActivity extends BaseNetActivity implements View.OnClickListener, ProductCollectAdapter.OnProductClickListener, ProductCollectView {

    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private ProductCollectAdapter adapter;
    private ProductCollectPresenter presenter;

    private RelativeLayout emptyView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_collect_list);

        // The presenter must exist before initListener, which starts the first load through it.
        presenter = new ProductCollectPresenter(this);
        initView();
        // Any exception thrown while starting the first load is caught and dropped, so onCreate
        // still reaches initData.
        try{
            initListener();
        }
        catch (Exception e){
        }
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 友盟数据统计
         */
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause () {
        super.onPause();

        /**
         * 友盟数据统计
         */
        MobclickAgent.onPause(this);//统计时长
    }
    @Override
    protected void initView() {
        //初始化按钮
        for (int id : new int[]{R.id.imgV_title_back, R.id.btn_reload}) {
            findViewById(id).setOnClickListener(this);
        }

        //初始化标题
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(R.string.title_activity_product_collect_list);

        emptyView = (RelativeLayout) findViewById(R.id.relLay_empty_data);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        pullRefreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_scrollview);
        // Rows and item clicks go through the inner ListView that the pull-to-refresh widget
        // wraps.
        listView = pullRefreshList.getRefreshableView();

        setRefreshListener();
        initAdapter();
    }

    @Override
    protected void initListener() {
        // Starts the first data load rather than setting up listeners; the activity name is the
        // request tag.
        presenter.loadProducts("ProductCollectListActivity");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void hideLoading() {
        // Runs after every load outcome, success or failure, and also ends the pull-to-refresh
        // animation.
        setProgressVisibility(View.GONE);

        if(pullRefreshList != null){
            pullRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void updateList() {
        // Shows the empty view when nothing is cached yet or a collaborator is missing. Otherwise
        // it hands the adapter a freshly built copy of all cached pages, so rows from earlier
        // pages stay.
        if(adapter == null || presenter == null || presenter.getAllItems().size()<=0 || listView == null){
            setEmptyVisibility(View.VISIBLE);
        }
        else{
            setEmptyVisibility(View.GONE);
            adapter.setItems(presenter.getAllItems());
        }
    }

    private void setRefreshListener(){
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads whatever page the presenter's counter points at, so a pull fetches the
                // next page rather than restarting at page 1.
                if(presenter != null){
                    presenter.loadProducts("ProductCollectListActivity");
                }
            }
        });
    }

    private void initAdapter(){
        adapter = new ProductCollectAdapter(this);
        //设置ProductCollectListResponse的点击事件
        adapter.setOnProductClickListener(this);
        listView.setAdapter(adapter);
        setItemClickListener();
    }

    private void setItemClickListener(){

        if (listView != null&& adapter != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The ListView position is moved down by one before lookup, which assumes one
                    // header row above the data: tapping position 1 reads item 0.
                    ProductCollectListResponse item = adapter.getItem(position - 1);
                    if (item == null) {
                        ToastUtil.showToast(MyApplication.getInstance(),R.string.client_data_error);
                    } else {
                        // 启动ProductDetailActivity
                        Intent intent = new Intent(ProductCollectListActivity.this, ProductDetailActivity.class);
                        intent.putExtra("productid", item.product_id + "");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    private void setEmptyVisibility(int visibility) {
        if (emptyView != null) {
            emptyView.setVisibility(visibility);
        }
    }

    private void reload(){
        //点击重新加载，隐藏空数据
        //显示加载进度
        setEmptyVisibility(View.GONE);
        // hideLoading hides the progress bar again when the callback arrives.
        setProgressVisibility(View.VISIBLE);
        presenter.loadProducts("ProductCollectListActivity");
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);//统计点击

        switch (view.getId()){
            case R.id.btn_reload:
                //重新加载数据
                reload();
                break;
            case R.id.imgV_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProductClick(int productId) {
        // Ids of zero or below show a data-error toast instead of opening details; the row click
        // path above checks only for a null item.
        if (productId > 0) {
            // 启动ProductDetailActivity
            Intent intent = new Intent(ProductCollectListActivity.this, ProductDetailActivity.class);
            intent.putExtra("productid", productId+"");
            startActivity(intent);
        } else {
            ToastUtil.showToast(this,R.string.client_data_error);
        }
    }
}
