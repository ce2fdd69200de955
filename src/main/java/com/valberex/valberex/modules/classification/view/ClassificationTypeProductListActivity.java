/*
 * Shows the products of one category in a grid that can be pulled both down and up, with four sort
 * tabs above it. onCreate reads the category id and name from the launching intent, builds the
 * filter list from them, creates the presenter and starts the first load. Each later load comes
 * from a sort tab tap, a pull down or a pull up. Each of these sets isRefreshing first, then asks
 * the presenter for products with an empty keyword, the shared filter list and the current
 * orderType. Results arrive in onSuccess, and onFinish closes the pull indicator and the progress
 * dialog.
 */
package com.valberex.valberex.modules.classification.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.classification.adapter.ClassificationProductAdapter;
import com.valberex.valberex.modules.classification.api.ClassificationProductPresenter;
import com.valberex.valberex.modules.classification.m.ClassificationProductListRequest;
import com.valberex.valberex.modules.classification.m.ClassificationProductListRequestchild;
import com.valberex.valberex.modules.classification.m.ClassificationProductListResponse;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.product.view.ResultCallback;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表
 */
public class ClassificationTypeProductListActivity extends BaseNetActivity implements
	 View.OnClickListener, ResultCallback<ArrayList<ClassificationProductListResponse>>, PullToRefreshBase.OnRefreshListener2 {
	private Activity activity;
	/**
	 * Class name, used both as the logger tag and as the prefix of each message logged here.
	 */
	private String tag = getClass().getName();
	private Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.Default, tag);

	private RelativeLayout emptyView;
	private PullToRefreshGridView refreshGridView;
	private ClassificationProductAdapter productAdapter;
	private ClassificationProductPresenter productLoader;
	/**
	 * Holds only the latest non-empty batch passed to onSuccess; it is cleared before each copy,
	 * so earlier pages are not kept in it.
	 */
	private ArrayList<ClassificationProductListResponse> productList = new ArrayList<ClassificationProductListResponse>();
	/**
	 * Refresh flag of the latest pull, order tap or initial load, which onSuccess hands to the adapter. Only
	 * initListener, updateOrderTabs, onPullDownToRefresh and onPullUpToRefresh set it.
	 */
	private boolean isRefreshing;

	private TextView orderDefaultView;
	private TextView orderLikeView;
	private TextView orderTimeView;
	private TextView orderPriceView;
	/**
	 * Sort code sent with every load; it starts at the default and only updateOrderTabs changes
	 * it, which also reads its previous value to flip the price direction.
	 */
	private int orderType = ClassificationProductListRequest.ORDER_TYPE_0;
	private String productName;  //分类名称
	private String parentId; //分类id

	/**
	 * Gets its category entry in initView, and the same list object is passed to every load.
	 */
	private List<ClassificationProductListRequestchild> filterList;  //过滤条件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_classification_detail);
		parentId = getIntent().getExtras().getString("parentid");
		productName = getIntent().getExtras().getString("productname");
		// The list must exist before initView runs, because initView adds the category filter to
		// it.
		filterList = new ArrayList<>();
		initView();
		// Created after initView and before initListener, because initListener runs the first load
		// through this presenter.
		productLoader = new ClassificationProductPresenter(this);
		try {
			initListener();
		} catch (Exception e) {
		}

		initData();
		logger.logObject(tag + " >> TAG");

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics timing for this screen stops while
		// it is paused.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initView() {
		findViewById(R.id.imgV_title_back).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		// An empty name falls back to the app name, and because the category filter is built after
		// this check, the filter's value gets that fallback too.
		if(TextUtils.isEmpty(productName)){
			productName = getResources().getString(R.string.app_name);
		}
		titleView.setText(productName);
		emptyView = (RelativeLayout) findViewById(R.id.relLay_empty_data);
		refreshGridView = (PullToRefreshGridView) findViewById(R.id.classification_detial_gridview);
		// BOTH enables pulling down and pulling up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshGridView.setOnRefreshListener(this);
		// GridView spacing is given in pixels, so the gaps are 20 px on every screen density.
		refreshGridView.getRefreshableView().setHorizontalSpacing(20);
		refreshGridView.getRefreshableView().setVerticalSpacing(20);

		// Pairs the category id from the intent with the title shown above, which may be the
		// fallback name.
		ClassificationProductListRequestchild categoryFilter = new ClassificationProductListRequestchild(
			parentId, productName);

		filterList.add(categoryFilter);

		productAdapter = new ClassificationProductAdapter(activity);
		refreshGridView.setAdapter(productAdapter);
		refreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the tapped position to a product through the adapter and opens the detail
				// screen with that product's id under the productid key.
				ClassificationProductListResponse p = productAdapter.getProduct(position);
				Intent intent = new Intent(activity.getApplicationContext(), ProductDetailActivity.class);
				intent.putExtra("productid", p.product_id);
				startActivity(intent);
			}
		});

		orderDefaultView = (TextView) findViewById(R.id.tv_order_default);
		// All four tabs pass their own view id to updateOrderTabs, which picks the sort code from
		// it.
		orderDefaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				updateOrderTabs(v.getId());

			}
		});
		orderLikeView = (TextView) findViewById(R.id.tv_order_like);
		orderLikeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				updateOrderTabs(v.getId());

			}
		});
		orderTimeView = (TextView) findViewById(R.id.tv_order_time);
		orderTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				updateOrderTabs(v.getId());

			}
		});
		orderPriceView = (TextView) findViewById(R.id.tv_order_price);
		orderPriceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				updateOrderTabs(v.getId());
			}
		});
	}

	private void updateOrderTabs(int orderId) {
		// Every tab is reset to grey first, so only the tapped one ends up orange.
		orderDefaultView.setTextColor(getResources().getColor(R.color.font_dark_grey));
		orderLikeView.setTextColor(getResources().getColor(R.color.font_dark_grey));
		orderTimeView.setTextColor(getResources().getColor(R.color.font_dark_grey));
		orderPriceView.setTextColor(getResources().getColor(R.color.font_dark_grey));
		switch(orderId) {
			case R.id.tv_order_default:
				orderDefaultView.setTextColor(getResources().getColor(R.color.btn_bg_orange));
				orderType = ClassificationProductListRequest.ORDER_TYPE_0;
				break;
			case R.id.tv_order_like:
				orderLikeView.setTextColor(getResources().getColor(R.color.btn_bg_orange));
				orderType = ClassificationProductListRequest.ORDER_TYPE_1;
				break;
			case R.id.tv_order_time:
				orderTimeView.setTextColor(getResources().getColor(R.color.btn_bg_orange));
				orderType = ClassificationProductListRequest.ORDER_TYPE_2;
				break;
			case R.id.tv_order_price:
				orderPriceView.setTextColor(getResources().getColor(R.color.btn_bg_orange));

				// 再次点击价格时切换排序方向
				if (orderType == ClassificationProductListRequest.ORDER_TYPE_3) {
					// Example: from any other order, a price tap gives 3 with the down icon, a
					// second tap gives 4 with the up icon, and a third tap gives 3 again.
					orderType = ClassificationProductListRequest.ORDER_TYPE_4;
					Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_smart_up_p);
					// setCompoundDrawables draws nothing unless bounds are set, so the drawable's
					// minimum size is applied first.
					drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
					orderPriceView.setCompoundDrawables(null, null, drawable1, null);
				} else {
					orderType = ClassificationProductListRequest.ORDER_TYPE_3;
					Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_smart_down_p);
					drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
					orderPriceView.setCompoundDrawables(null, null, drawable2, null);

				}
				break;
		}

		// The dialog shown here is hidden in onFinish, and the refresh flag makes onSuccess hand
		// over the newly sorted list as a refresh. An id that matches no case leaves orderType as
		// it was but still reloads.
		progressShow(this, "数据加载中...");
		isRefreshing = true;
		productLoader.loadProducts("", filterList, orderType, true);
	}

	@Override
	protected void initListener() {
		// First load of the screen, always a refresh, run from onCreate once the presenter exists.
		isRefreshing = true;
		loadProducts(isRefreshing);
	}

	/**
	 * Shared by the first load and both pull gestures; the parameter shadows the field, which each
	 * caller sets to the same value just before the call.
	 */
	protected void loadProducts(boolean isRefreshing) {
		productLoader.loadProducts("", filterList, orderType, isRefreshing);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		switch (id) {
			// The back arrow closes the screen; other clicks routed here do nothing.
			case R.id.imgV_title_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(ArrayList<ClassificationProductListResponse> list) {
		logger.logObject(tag + " upDatatoView >>>");
		// A null or empty result leaves productList and the adapter as they were and only attaches
		// the empty-data view to the grid.
		if (list != null && list.size() > 0) {
			productList.clear();
			productList.addAll(list);
			productAdapter.setProducts(productList, isRefreshing);
		} else {
			refreshGridView.setEmptyView(emptyView);
		}
	}

	@Override
	public void onFinish() {
		// The pull indicator is completed only when a pull started this load; loads from a tab tap
		// or from onCreate skip it and only hide the dialog.
		if (refreshGridView != null && refreshGridView.isRefreshing()) {
			refreshGridView.onRefreshComplete();
		}
		progressHide();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
		// Pulling down reloads from the start as a refresh, in the current sort order.
		isRefreshing = true;
		loadProducts(isRefreshing);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
		// Pulling up clears the refresh flag; no page number is kept in this class, so the flag is
		// all the loader receives.
		isRefreshing = false;
		loadProducts(isRefreshing);
	}

}
