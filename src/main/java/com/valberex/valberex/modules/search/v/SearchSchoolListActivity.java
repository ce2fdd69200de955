/*
 * Lists campus baike entries that match the keyword in the "key_searchWord" extra, in an XListView
 * that pages with load-more only. onCreate builds the presenter and hands it the keyword before
 * initView, then initData requests the first page and onLoadMore asks for each further one.
 * onDataLoaded copies presenter.getSchoolList() into the adapter and onLoadFinished stops the
 * loading footer. Tapping a row opens BaikeDetailActivity with that entry's baike_id.
 */
package com.valberex.valberex.modules.search.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.modules.baike.adapter.SchoolBaikeAdapter;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.modules.search.presenter.SearchSchoolListPresenter;
import com.valberex.valberex.widget.ToastUtil;
import com.markmao.pulltorefresh.widget.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchSchoolListActivity extends BaseActivity implements View.OnClickListener, ISearchSchoolListView, XListView.IXListViewListener {
	
	private SearchSchoolListPresenter presenter;//presenter
	
	private String keyword;//搜索关键字
	
	private SchoolBaikeAdapter adapter;
	private XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_school_list);
		
		// The presenter must exist before initView and initData, since the list listener and the
		// first load call into it.
		presenter = new SearchSchoolListPresenter(this);
		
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
		// Pull-to-refresh is turned off, leaving onRefresh empty; only scrolling to the end loads
		// more.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getCurrentTime());
		
		adapter = new SchoolBaikeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read from the adapter rather than the presenter, offset by one so that
				// position 1 maps to item 0.
				BaikeSchoolResponse data = adapter.getItem(position-1);
				// A null entry shows a data-error toast instead of opening detail without an id.
				if(data==null){
					ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
					return;
				}
				
				Intent intent = new Intent(SearchSchoolListActivity.this,BaikeDetailActivity.class);
				intent.putExtra("baike_id_key", data.baike_id);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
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
		// A null school list is skipped, leaving whatever the adapter already shows.
		if(presenter!=null && listView!=null && adapter!=null && presenter.getSchoolList()!=null){
			adapter.setItems(presenter.getSchoolList());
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
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// Stops whichever indicator the finished load started and stamps the current time on the
		// label.
		listView.stopRefresh();// 停止刷新
		listView.stopLoadMore();// 停止加载
        listView.setRefreshTime(getCurrentTime());
	}

}
