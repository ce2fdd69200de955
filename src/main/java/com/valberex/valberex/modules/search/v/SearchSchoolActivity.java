/*
 * Search entry screen for campuses: the back button closes it, and the search button trims the
 * typed text and opens SearchSchoolListActivity with it. Input that is empty or only whitespace
 * shows a toast instead of opening the list.
 */
package com.valberex.valberex.modules.search.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 检索校区列表
 */
public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_school);
		
		initView();
		
		// Any exception thrown by initData is caught and ignored, so the screen still opens.
		try{
			initData();
		}catch(Exception e){}
	}

	@Override
	protected void initView() {
		int[] ids = { R.id.imgV_title_back, R.id.tv_search };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		
		searchInput = (EditText)findViewById(R.id.edit_search_key);
		
	}

	@Override
	protected void initData() {}

	@Override
	protected void initOther() {}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imgV_title_back:
			finish();
			break;
		case R.id.tv_search://搜索
			search();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 检索校区数据
	 */
	private void search() {
		// Trimming makes input such as "   " count as empty and get the toast.
		String key = searchInput.getText().toString().trim();
		if(TextUtils.isEmpty(key)){
			ToastUtil.showToast(MyApplication.getInstance(), "搜索内容不能为空!");
		}else{//打开校区列表
			openSchoolList(key);
		}
	}
	
	/**
	 * 打开校区列表
	 */
	private void openSchoolList(String key) {
		Intent intent = new Intent(SearchSchoolActivity.this,SearchSchoolListActivity.class);
		// This extra name must match the one SearchSchoolListActivity reads in onCreate.
		intent.putExtra("key_searchWord", key);
		startActivity(intent);
	}

}
