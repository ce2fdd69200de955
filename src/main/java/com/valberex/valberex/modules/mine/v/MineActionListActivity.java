/*
 * Shows the user's activity list in a pull-to-refresh list and lets the user cancel an entry.
 * onCreate builds the presenter first, then the views, then starts the first load through
 * initListener. The presenter reports back through the ActionListView callbacks onDataReady,
 * onRefreshFinished and onLoadDismissed. Pull-to-refresh and the reload button both call
 * loadActions again. Tapping a row opens the detail screen for that row's exe_id, and the
 * adapter's cancel callback asks the user to confirm before it calls cancelAction.
 */
package com.valberex.valberex.modules.mine.v;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.mine.adapter.MineActionAdapter;
import com.valberex.valberex.modules.mine.api.MineActionListPresenter;
import com.valberex.valberex.modules.mine.m.MineActionListResponse;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的活动列表页面
 * */
public class MineActionListActivity extends BaseNetActivity implements View.OnClickListener, MineActionAdapter.CancelApplyListener, ActionListView{

	private PullToRefreshListView refreshListView;
	private MineActionAdapter adapter;
	private ListView listView;
	private MineActionListPresenter presenter;
	private RelativeLayout emptyLayout;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_action_list);
		// The presenter must exist before initListener issues the first load, and before any
		// refresh callback can fire.
		presenter = new MineActionListPresenter(this);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with MobclickAgent.onPause below, so the analytics library can track
		// the time spent on this page.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initView() {
		// The back and reload buttons share this activity's onClick, which chooses the action by
		// view id.
		int [] ids = {R.id.imgV_title_back, R.id.btn_reload};
		for (int i : ids) {
			findViewById(i).setOnClickListener(this);
		}
		
		((TextView)findViewById(R.id.tv_title)).setText(R.string.title_activity_mine_action_list);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.relLay_empty_data);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		// The adapter and the item click listener go on the inner ListView, not on the
		// pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();
		setupRefresh();
		// This must run after listView is assigned, because setupAdapter calls setAdapter on it.
		setupAdapter();
	}

	@Override
	protected void initListener() {
		// The first load starts here, because initData is empty. The class simple name is passed
		// as the same string argument on every presenter call.
		presenter.loadActions(MineActionListActivity.class.getSimpleName());
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onLoadDismissed() {
		progressHide();
	}

	@Override
	public void onRefreshFinished() {
		// Hides the bar that reload shows and ends the pull-to-refresh animation. The null check
		// covers a call that arrives before initView.
		setProgressVisible(View.GONE);
		if (refreshListView != null) {
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onDataReady() {
		// A missing piece or an empty list shows the empty layout. In that case setItems is not
		// called, so the adapter keeps whatever items it held before.
		if (adapter == null || presenter == null || presenter.getAllActions().size() <= 0 || listView == null) {
			setEmptyVisible(View.VISIBLE);
		} else {
			setEmptyVisible(View.GONE);
			adapter.setItems(presenter.getAllActions());
		}
	}
	
	private void setupRefresh() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (presenter != null) {
							presenter.loadActions(MineActionListActivity.class.getSimpleName());
						}
					}
				});
	}
	
	private void setupAdapter() {
		adapter = new MineActionAdapter(this);
		adapter.setCancelListener(this);
		listView.setAdapter(adapter);
		setupItemClick();
	}
	
	private void setupItemClick() {
		if (listView == null || adapter == null) {
			return;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are shifted by one before the adapter lookup, so list position 1
				// maps to adapter item 0.
				MineActionListResponse action = adapter.getItem(position-1);
				// A null item shows a data-error toast instead of opening the detail screen.
				if (action == null) {
					ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
				} else {
					//活动详情页
					Intent intent = new Intent(MineActionListActivity.this, SchoolExerciseDetailActivity.class);
					intent.putExtra("exer_id", action.exe_id);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Both visibility helpers check for null first, so calls that arrive before initView do not
	 * throw.
	 */
	private void setProgressVisible(int visibility) {
		if (progressBar != null) {
			progressBar.setVisibility(visibility);
		}
	}
	
	private void setEmptyVisible(int visibility) {
		if (emptyLayout != null) {
			emptyLayout.setVisibility(visibility);
		}
	}
	
	/**
	 * 重新加载数据
	 * */
	private void reload() {
		// The empty layout is hidden and the progress bar shown before the load; onRefreshFinished
		// is the callback that hides the bar again.
		setEmptyVisible(View.GONE);
		setProgressVisible(View.VISIBLE);
		presenter.loadActions(MineActionListActivity.class.getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Records the click with the instrumentation agent before the switch handles it.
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

	@Override
	public void onCancelApply(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so the back key or a tap outside won't close it; the user
        // must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle("稻米");
        builder.setMessage("确定取消该活动?");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ids that are zero or negative, and a missing presenter, are rejected
                        // with a data-error toast before any request is made.
                        if (id <= 0 || presenter == null) {
                            ToastUtil.showToast(MineActionListActivity.this, R.string.client_data_error);
                        } else {
                            // progressHide in onLoadDismissed is the matching call that takes this
                            // progress dialog down.
                            progressShow(MineActionListActivity.this, "正在取消...");
                            presenter.cancelAction(id, MineActionListActivity.class.getSimpleName());
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    // The negative button does nothing more; AlertDialog closes itself when a
                    // button is pressed.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
	}
}
