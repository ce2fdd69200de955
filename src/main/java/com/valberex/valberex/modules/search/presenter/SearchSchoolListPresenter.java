/*
 * Searches baike entries by keyword one page at a time, reusing one BaikeSchoolRequest whose page
 * field is the paging cursor. Each reply goes through SchoolListCallback. A successful list is
 * stored under its page number, and getSchoolList joins the stored pages. The view is notified
 * after every outcome, on a failure before any error toast. Requests carry the fixed tag
 * SearchSchoolListActivity, so that screen can cancel them.
 */
package com.valberex.valberex.modules.search.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.school.api.BaikeSchoolListApi;
import com.valberex.valberex.modules.school.m.BaikeSchoolRequest;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.modules.search.v.ISearchSchoolListView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keyword search over baike entries of every type, page by page. Each load fetches the current
 * page, which moves on only after a full page.
 */
public class SearchSchoolListPresenter {
	private ISearchSchoolListView view;

	/**
	 * Reused across loads, so keyword and page persist; addPage moves page on after a full reply.
	 */
	private BaikeSchoolRequest request;
	/**
	 * Pages of entries keyed by page number as a string.
	 */
	private Map<String, ArrayList<BaikeSchoolResponse>> cache = new ArrayMap<>();

	public SearchSchoolListPresenter(ISearchSchoolListView view) {
		this.view = view;
		request = new BaikeSchoolRequest();
		request.baike_type = BaikeSchoolRequest.TYPE_BAIKE_CHOICE;
		request.page = 1;
		// Five entries make a full page.
		request.page_size = 5;
	}

	public void setKeyword(String keyword) {
		request.keyword = keyword;
	}

	/**
	 * A fresh list on every call; entries come only from non-empty stored pages.
	 */
	public ArrayList<BaikeSchoolResponse> getSchoolList() {
		ArrayList<BaikeSchoolResponse> all = new ArrayList<>();
		for (String key : cache.keySet()) {
			all.addAll(cache.get(key));
		}
		return all;
	}

	public void loadData() {
		BaikeSchoolListApi.loadBaikeList(request, new SchoolListCallback(), "SearchSchoolListActivity");
	}

	private void addPage(ArrayList<BaikeSchoolResponse> list) {
		if (list != null && list.size() > 0) {
			// Keyed by the page that was requested, because the increment below happens after
			// storing.
			cache.put(request.page + "", list);
		}
		// With page_size 5, five entries move page 1 to 2; four, none or null keep page 1 and show
		// the all-loaded toast, so the next load fetches page 1 again and overwrites its entry.
		if (list != null && list.size() == request.page_size) {
			request.page++;
		} else {
			ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
		}
	}

	private void finishLoading() {
		if (view != null) {
			view.onLoadFinished();
			view.onDataLoaded();
		}
	}

	private class SchoolListCallback implements ResultCallback<ArrayList<BaikeSchoolResponse>> {
		@Override
		public void onFailure(int code, String msg) {
			// The view stops loading first, then a non-empty message is shown; an empty message
			// shows nothing.
			finishLoading();
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
		}

		@Override
		public void onError(int code, String msg) {
			finishLoading();
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
		}

		@Override
		public void onSuccess(ArrayList<BaikeSchoolResponse> list) {
			// Stored before the view is told, so onDataLoaded already sees the new entries.
			addPage(list);
			finishLoading();
		}
	}
}
