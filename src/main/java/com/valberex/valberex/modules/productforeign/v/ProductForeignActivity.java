/*
 * Screen that shows the foreign product list in a pull-to-refresh ListView backed by
 * ProductForeignAdapter. onCreate builds the presenter before initView and initListener, because
 * initListener starts the first load through it. Each pull, and the reload button, calls load
 * again. When a load ends the presenter calls hideLoading and showData, which either shows the
 * empty layout or hands all cached pages to the adapter. Tapping a row opens the product detail
 * screen with that product's id.
 */
package com.valberex.valberex.modules.productforeign.v;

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
import com.valberex.valberex.modules.productforeign.a.ProductForeignAdapter;
import com.valberex.valberex.modules.productforeign.b.ProductForeignPresenter;
import com.valberex.valberex.modules.productforeign.m.ProductForeignResponse;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class ProductForeignActivity extends BaseNetActivity implements View.OnClickListener, ProductForeignView {
	private ProductForeignPresenter presenter;
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	private ProductForeignAdapter adapter;
	private RelativeLayout emptyLayout;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_foreign);
		presenter = new ProductForeignPresenter(this);
		initView();
		try{
			initListener();
		}catch(Exception e){
        }
		initData();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent so the screen's session is tracked.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initView() {
		int[] viewIds = new int[]{
				R.id.imgV_title_back,
				R.id.btn_reload
		};
		for (int viewId: viewIds) {
			// Both the back arrow and the reload button go to onClick, which tells them apart by
			// id.
			findViewById(viewId).setOnClickListener(this);
		}
		TextView textV_title = (TextView) findViewById(R.id.tv_title);
		textV_title.setText(R.string.title_activity_product_foreign);

		emptyLayout = (RelativeLayout) findViewById(R.id.relLay_empty_data);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		// The refreshable ListView inside the pull-to-refresh wrapper gets the adapter and the
		// item click listener.
		listView = pullRefreshList.getRefreshableView();

		setupRefresh();
		setupAdapter();
	}

	@Override
	protected void initListener() {
		// Starts the first page load; the class's simple name is the request tag for every load
		// from this screen.
		presenter.load(ProductForeignActivity.class.getSimpleName());
	}

	@Override
	protected void initData() {

	}

	@Override
	public void hideLoading() {
		setLoadingVisible(View.GONE);
		if (pullRefreshList != null) {
			pullRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void showData() {
		// The empty layout shows when any of these is missing or when no page is cached, so a
		// failed first load leaves it visible.
		if (adapter == null || presenter == null
				|| presenter.getAllItems().size() == 0
				|| listView == null) {
			setEmptyVisible(View.VISIBLE);
			return;
		}

		setEmptyVisible(View.GONE);
		// Passes the joined list of every cached page, so the adapter receives the whole list
		// again after each load.
		adapter.setItems(presenter.getAllItems());
	}


	private void setupRefresh() {
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (presenter != null) {
					presenter.load(ProductForeignActivity.class.getSimpleName());
				}
			}
		});
	}

	private void setupAdapter() {
		adapter = new ProductForeignAdapter(this);
		listView.setAdapter(adapter);
		setupItemClick();
	}

	private void setupItemClick() {
		if (listView == null || adapter == null) {
			return;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position from the list is lowered by one before it indexes the adapter, so a
				// tap at position 1 reads item 0.
				ProductForeignResponse item = adapter.getItem(position - 1);
				if (item != null) {
					Intent intent = new Intent(ProductForeignActivity.this,
							ProductDetailActivity.class);
					// The id is sent as a string under the "productid" key.
					intent.putExtra("productid", item.product_id+"");
					startActivity(intent);
				} else {
					ToastUtil.showToast(MyApplication.getInstance(),
							R.string.client_data_error);
				}
			}
		});
	}

	private void setLoadingVisible(int visible) {
		if (progressBar != null) {
			progressBar.setVisibility(visible);
		}
	}


	private void setEmptyVisible(int visible) {
		if (emptyLayout != null) {
			emptyLayout.setVisibility(visible);
		}
	}


	private void reload() {
		// Hides the empty layout and shows the progress bar before the request, so the user sees
		// loading until hideLoading runs.
		setEmptyVisible(View.GONE);
		setLoadingVisible(View.VISIBLE);
		presenter.load(ProductForeignActivity.class.getSimpleName());
	}


	@Override
	public void onClick(View v) {
		  // Records the click with the tracing agent before it is handled.
		  NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
			case R.id.imgV_title_back:
				finish();
				break;
			case R.id.btn_reload:
				reload();
				break;
			default:
				break;
		}
	}
}
