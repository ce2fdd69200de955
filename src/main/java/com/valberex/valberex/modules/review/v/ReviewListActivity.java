/*
 * Shows a pull-to-refresh list of reviews, with loading handed to ReviewListPresenter and
 * configured by two intent extras. onCreate creates the presenter first, passes it the extras,
 * wires the views and then starts the first load. The IReviewListView callbacks do the rest:
 * onRefreshFinished hides the progress bar and ends the pull gesture, and onDataLoaded either
 * fills the adapter from presenter.getReviewList() or shows the empty layout. loadData picks the
 * baike request or the general review request from comeFrom, and the pull gesture and the reload
 * button both reuse it.
 */
package com.valberex.valberex.modules.review.v;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.modules.review.adapter.BaikeReviewAdapter;
import com.valberex.valberex.modules.review.presenter.ReviewListPresenter;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

/**
 * 评论列表
 */
public class ReviewListActivity extends BaseActivity implements View.OnClickListener, IReviewListView {
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private BaikeReviewAdapter adapter;
	
	private ReviewListPresenter presenter;//presenter
	
	private String comeFrom;
	private int contextId;

	private RelativeLayout emptyLayout;//空数据布局
	private ProgressBar progressBar;//加载进度条
	
	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi,"ReviewListActivity");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_list);
		logger.logObject(" == onCreate");
		
		// The presenter must exist before setParams, the refresh listener and loadData, all of
		// which call into it.
		presenter = new ReviewListPresenter(this);
		
		comeFrom = getIntent().getStringExtra("keyAddReviewComeFrom");
		// A missing extra yields 0 here, and a missing comeFrom stays null.
		contextId = getIntent().getIntExtra("keyContextId", 0);
		
		presenter.setParams(comeFrom, contextId);
		
		int[] ids = { R.id.imgV_title_back,R.id.btn_reload };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		
		((TextView)findViewById(R.id.tv_title)).setText(R.string.title_activity_review_list);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.relLay_empty_data);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		//刷新列表
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		
		//列表对象
		listView = refreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(true);
		
		// Listener and adapter are set before the first load; if onDataLoaded ran with a null
		// adapter it would show the empty layout even when reviews exist.
		initRefreshListener();
		
		initAdapter();
		
		loadData();
	}
	
	/**
	 * Setup is done inline in onCreate, so these base-class hooks stay empty.
	 */
	@Override
	protected void initView() {}

	@Override
	protected void initData() {}

	@Override
	protected void initOther() {}
	
	/**
	 * 列表刷新监听
	 */
	private void initRefreshListener() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		adapter = new BaikeReviewAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onRefreshFinished() {
		setLoadingVisible(View.GONE);
		
		if(refreshListView!=null)
			refreshListView.onRefreshComplete();
	}

	@Override
	public void onDataLoaded() {
		// getReviewList() must return a non-null list because its size is read directly; an empty
		// list, or any missing view or presenter, shows the empty layout instead.
		if(adapter!=null && presenter!=null && presenter.getReviewList().size()>0 && listView!=null){
			setEmptyVisible(View.GONE);
			adapter.setItems(presenter.getReviewList());
		}else{
			setEmptyVisible(View.VISIBLE);
		}
	}
	
	/**
	 * 刷新数据
	 */
	private void loadData() {
		// TextUtils.equals handles null, so an intent without the comeFrom extra falls through to
		// the general review list.
		if(TextUtils.equals(comeFrom, "AddReviewComeFromBaike")){
			loadBaikeData();
		}else{
			loadReviewData();
		}
		
	}

	/**
	 * 加载百科评论列表数据
	 */
	private void loadBaikeData() {
		if(presenter!=null){
			presenter.loadBaikeReviewList("ReviewListActivity");
		}
	}

	/**
	 * 加载评论列表数据
	 */
	private void loadReviewData() {
		if(presenter!=null){
			presenter.loadReviewList("ReviewListActivity");
		}
	}
	

	@Override
	public void onClick(View v) {
		// The click is reported to NBSEventTrace before it is dispatched by view id.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imgV_title_back:
			finish();
			break;
		case R.id.btn_reload://重新获取数据
			reload();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载进度条是否显示
	 * @param visible
	 */
	private void setLoadingVisible(int visible) {
		if(progressBar!=null)
			progressBar.setVisibility(visible);
	}
	
	/**
	 * 空数据布局是否显示
	 * @param visible
	 */
	private void setEmptyVisible(int visible) {
		if(emptyLayout!=null)
			emptyLayout.setVisibility(visible);
	}
	
	/**
	 * 重新获取数据
	 */
	private void reload() {
		// The empty layout is hidden and the progress bar shown until onRefreshFinished hides it
		// again.
		setEmptyVisible(View.GONE);
		setLoadingVisible(View.VISIBLE);
		
		loadData();
	}

}
