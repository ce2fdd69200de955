/*
 * Lists the user's favorites in a pull-to-refresh list. Pulling down reloads the first page and
 * pulling up loads the next one, and each row can delete its favorite. One MineCollectPresenter
 * serves both loading and deleting, and setView switches which callback gets the results before
 * each request. isFirstPage tells the load callback whether to replace or append. Every request
 * needs a stored token and a positive user id, and carries a sign that is the MD5 hex digest of
 * the current time in milliseconds.
 */
package com.valberex.valberex.modules.mine.v;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.mine.adapter.MineWishAdapter;
import com.valberex.valberex.modules.mine.api.MineCollectPresenter;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.mine.m.MineFavoriteRespone;
import com.valberex.valberex.prefs.PrefsUtil;
import com.valberex.valberex.util.Md5;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MineFavoriteListActivity extends BaseNetActivity implements PullToRefreshBase.OnRefreshListener2 {
	
	/**
	 * Row position of the last delete request; cancelCallback removes this row when the server
	 * confirms.
	 */
	private int currentPosition;
	private String className = MineFavoriteListActivity.this.getClass().getName();
	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, className);
	
	private PullToRefreshListView listView;
	private MineWishAdapter<MineFavoriteRespone> adapter;
	private MineCollectPresenter favoriteService;
	
	/**
	 * Shared by the pull handlers and loadCallback: true replaces the list, false appends to it.
	 */
	private boolean isFirstPage = true;

	private MyApplication app;
	
	private RelativeLayout emptyView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_favorite_main);
		
		
		
		// context must be set before initView, because the adapter is built from it there.
		context = this;
		initView();
		
		favoriteService = new MineCollectPresenter();
		app = MyApplication.getInstance();
		
		// Any exception from the first load is discarded, so creation still completes.
		try {
			loadFavorites(isFirstPage);
		} catch (Exception e) {
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
	private MineWishAdapter.OnWishDeleteListener<MineFavoriteRespone> itemListener = new MineWishAdapter.OnWishDeleteListener<MineFavoriteRespone>() {
		@Override
		public void onDelete(MineFavoriteRespone item, int position) {
			cancelFavoriteAt(item.id);
			currentPosition = position;
		}
	};
	
	private void loadFavorites(boolean isFirstPage) {
		if (favoriteService != null) {
			
			String token=PrefsUtil.getString("is_user_token");
			// Without a token or a user id no request is sent, but onFinish still runs so a pull
			// indicator stops spinning.
			if(TextUtils.isEmpty(token) || UserSession.getInstance().getUserId() <= 0){
				loadCallback.onFinish();
				return;
			}
			// The callback is switched before each request because the same presenter also serves
			// deletes.
			favoriteService.setView(loadCallback);
			Md5 md5=new Md5();
			// The decimal string of the current millisecond time is hashed, so the sign changes
			// with every request.
			md5.encode(String.valueOf(System.currentTimeMillis()));
			String sign=md5.hexDigest;
			favoriteService.loadFavoriteList(UserSession.getInstance().getUserId()+"",token,sign,isFirstPage);
		}
	}
	
	private void cancelFavoriteAt(final int id) {
			if (favoriteService != null){
				favoriteService.setView(cancelCallback);
			} else {
				return;
			}
			String token=PrefsUtil.getString("is_user_token");
			// When signed out the delete is dropped without any message, and currentPosition is
			// still updated by the caller.
			if(TextUtils.isEmpty(token) || UserSession.getInstance().getUserId() <= 0){
				return;
			}
			Md5 md5=new Md5();
			md5.encode(String.valueOf(System.currentTimeMillis()));
			String sign=md5.hexDigest;
			favoriteService.deleteFavorite(UserSession.getInstance().getUserId()+"",token,sign,id);
	}
	
	
	@Override
	protected void initView() {
		emptyView = (RelativeLayout) findViewById(R.id.relLay_empty_data);
		findViewById(R.id.imgV_title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText("收藏");
		listView=(PullToRefreshListView) findViewById(R.id.mine_favorite_mian_list);//列表显示
		listView.setOnRefreshListener(this);
		adapter = new MineWishAdapter<MineFavoriteRespone>(context,1);
		listView.setAdapter(adapter);
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		isFirstPage = true;
		loadFavorites(isFirstPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		isFirstPage = false;
		loadFavorites(isFirstPage);
	}
	
	private ResultCallback<ArrayList<MineFavoriteRespone>> loadCallback = new ResultCallback<ArrayList<MineFavoriteRespone>>() {
		
		@Override
		public void onSuccess(ArrayList<MineFavoriteRespone> items) {
			// A non-empty page replaces or appends depending on isFirstPage, and the delete
			// listener is attached again. An empty first page clears the list and shows the empty
			// view, while an empty later page changes nothing.
			if (items.size() > 0) {
				if (isFirstPage) {
					adapter.setItems(items);
				} else {
					adapter.addItems(items);
				}
				adapter.setDeleteListener(itemListener);
			} else if (isFirstPage) {
				adapter.setItems(items);
				listView.setEmptyView(emptyView);
			}
		}
		
		@Override
		public void onFinish() {
			// Stops the pull indicator only when one is running.
			if (listView != null && listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}
	};
	
	private ResultCallback<Object> cancelCallback = new ResultCallback<Object>() {
		@Override
		public void onSuccess(Object result) {
			ToastUtil.showToast(context, "取消收藏成功---");
			// Removes the row by the stored position, not by the deleted id, then redraws the
			// list.
			adapter.removeItem(currentPosition);
			adapter.notifyDataSetChanged();

		}
		@Override
		public void onFinish() {
			if (listView != null && listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}
	};
	
}
