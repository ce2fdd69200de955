/*
 * Shows search results for the keyword in the "key_searchWord" extra inside one XListView, with
 * special topics as its rows and a grid of products attached below them as a footer. The presenter
 * is created and given the keyword before initView and initData run, and initData fires the first
 * load. Reaching the end of the list calls onLoadMore, which asks the presenter for more. The
 * ISearchListView callbacks push presenter.getProductList() and getSpecialList() into the two
 * adapters (onDataLoaded) and end the loading state (onLoadFinished). Item clicks read back from
 * the presenter's lists, so those lists must match what the adapters display.
 */
package com.valberex.valberex.modules.search.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.modules.classification.adapter.ClassificationProductAdapter;
import com.valberex.valberex.modules.classification.m.ClassificationProductListResponse;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.search.presenter.SearchListPresenter;
import com.valberex.valberex.modules.home.adapter.SpecialListAdapter;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;
import com.valberex.valberex.widget.MyGridView;
import com.valberex.valberex.widget.ToastUtil;
import com.markmao.pulltorefresh.widget.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchListActivity extends BaseActivity implements View.OnClickListener, ISearchListView, XListView.IXListViewListener {
	private SearchListPresenter presenter;//presenter
	
	private String keyword;//搜索关键字
	
	private MyGridView productGrid;
	private ClassificationProductAdapter classificationAdapter;
	private SpecialListAdapter specialAdapter;
	private XListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sarch_list);
		
		presenter = new SearchListPresenter(this);
		
		keyword = getIntent().getStringExtra("key_searchWord");
		presenter.setKeyword(keyword);
		
		initView();
		initData();
		initOther();
	}
	
	@Override
	protected void initView() {
		int[] ids = { R.id.imgV_title_back };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		
		if(!TextUtils.isEmpty(keyword)){
			((TextView)findViewById(R.id.tv_title)).setText(keyword);
		}
		
		listView = (XListView) findViewById(R.id.pull_refresh_listview);
		// Only load-more paging is enabled, which is why onRefresh is left empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		// Seeds the refresh-time label; refreshList updates it after each load.
		listView.setRefreshTime(getCurrentTime());
		
		productGrid = (MyGridView) LayoutInflater.from(this).inflate(R.layout.layout_class_product, null);
		classificationAdapter = new ClassificationProductAdapter(this);
		productGrid.setAdapter(classificationAdapter);
		productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header, so its position indexes the product list directly.
				ClassificationProductListResponse data = presenter.getProductList().get(position);
				
				Intent intent = new Intent(SearchListActivity.this,ProductDetailActivity.class);
				intent.putExtra("productid", data.product_id);
				startActivity(intent);
			}
		});
		// As a footer, the product grid scrolls beneath the topic rows instead of needing its own
		// scroll container.
		listView.addFooterView(productGrid);
		
		specialAdapter = new SpecialListAdapter(this);
		listView.setAdapter(specialAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of the topic list: the first topic row arrives as
				// position 1 and reads index 0.
				SpecialListResponse data = presenter.getSpecialList().get(position-1);
				// A null entry shows a data-error toast instead of opening a detail screen with no
				// id.
				if(data==null){
					ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
					return;
				}
				
				Intent intent = new Intent(SearchListActivity.this,SpecialDetailActivity.class);
				intent.putExtra("special_id_key", data.top_id);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void initData() {
		// The first page uses the same presenter call as onLoadMore, so paging state is kept by
		// the presenter.
		presenter.loadData();
	}

	@Override
	protected void initOther() {}

	@Override
	public void onLoadFinished() {
		refreshList();
	}

	@Override
	public void onDataLoaded() {
		if(presenter!=null){
			// Each adapter is updated on its own, so a null product list does not stop the topic
			// list from updating, and the reverse.
			if(productGrid!=null && classificationAdapter!=null && presenter.getProductList()!=null){
				classificationAdapter.setProducts(presenter.getProductList(), true);
			}
			
			if(listView!=null && specialAdapter!=null && presenter.getSpecialList()!=null){
				specialAdapter.setItems(presenter.getSpecialList());
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imgV_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		if(presenter!=null)
			presenter.loadData();
	}
	
	/**
	 * 获取当前时间
	 * @return
	 */
	private String getCurrentTime() {
		// A new formatter is built on each call and gives month-day hour:minute for the list's
		// refresh label.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// Both indicators are stopped because the finished load may have come from either gesture.
		listView.stopRefresh();// 停止刷新
		listView.stopLoadMore();// 停止加载
        listView.setRefreshTime(getCurrentTime());
	}

}
