/*
 * Runs a keyword search that returns topics and products, one page at a time, through a single
 * reusable request object. That object's page field is the paging cursor. Each reply with code 200
 * is split into two page maps, one for topics and one for products, and the getters flatten them.
 * Every outcome, reply or network error, ends with the view callbacks, after any stored page or
 * toast. Requests carry the fixed tag SearchListActivity, so that screen cancels them by that tag.
 */
package com.valberex.valberex.modules.search.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.classification.m.ClassificationProductListResponse;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.modules.search.m.SearchListRequest;
import com.valberex.valberex.modules.search.m.SearchListResponse;
import com.valberex.valberex.modules.search.v.ISearchListView;
import com.valberex.valberex.net.GsonRequest;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keyword search over topics and products, page by page. Each load fetches the current page, which
 * moves on only after a full page of products.
 */
public class SearchListPresenter {
	private ISearchListView view;

	/**
	 * Reused for every load, so keyword, page and page_size persist between calls; page is moved
	 * on in addPage.
	 */
	private SearchListRequest request;
	/**
	 * Topics and products of each page, keyed by page number as a string.
	 */
	private Map<String, ArrayList<SpecialListResponse>> specialPages = new ArrayMap<>();
	/**
	 * Products stored apart from topics, because only the product count decides paging.
	 */
	private Map<String, ArrayList<ClassificationProductListResponse>> productPages = new ArrayMap<>();

	public SearchListPresenter(ISearchListView view) {
		this.view = view;
		request = new SearchListRequest();
		request.page = 1;
		// Six items make a full page of products.
		request.page_size = 6;
	}

	public void setKeyword(String keyword) {
		request.keyword = keyword;
	}

	/**
	 * Both getters return fresh lists built from the stored pages, so callers may change them
	 * freely.
	 */
	public ArrayList<SpecialListResponse> getSpecialList() {
		ArrayList<SpecialListResponse> all = new ArrayList<>();
		for (String key : specialPages.keySet()) {
			all.addAll(specialPages.get(key));
		}
		return all;
	}

	public ArrayList<ClassificationProductListResponse> getProductList() {
		ArrayList<ClassificationProductListResponse> all = new ArrayList<>();
		for (String key : productPages.keySet()) {
			all.addAll(productPages.get(key));
		}
		return all;
	}

	/**
	 * Posts the current page. Code 200 stores the page; any other code or a network error shows
	 * its message. The view hears of every outcome.
	 */
	public void loadData() {
		Response.Listener<SearchListResponse> successListener = new Response.Listener<SearchListResponse>() {
			@Override
			public void onResponse(SearchListResponse response) {
				if (200 == response.code) {
					addPage(response);
				} else if (!TextUtils.isEmpty(response.msg)) {
					ToastUtil.showToast(MyApplication.getInstance(), response.msg);
				}
				// Called after both branches, so the view stops loading whatever the reply code.
				finishLoading();
			}
		};
		Response.ErrorListener errListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(MyApplication.getInstance(), R.string.http_error);
				finishLoading();
			}
		};
		GsonRequest<SearchListResponse> gsonRequest = new GsonRequest<>(Request.Method.POST,
				"https://m.shop.example/Api/Search/getList", request, SearchListResponse.class, successListener, errListener);
		// The request object is serialized into form field p by GsonRequest, using its current
		// page.
		RequestManager.getInstance().addRequest(gsonRequest, "SearchListActivity");
	}

	private void addPage(SearchListResponse response) {
		// The key is taken before any page increment below, so both maps file this reply under the
		// page that was actually requested.
		String key = request.page + "";
		if (response.topic_data != null && response.topic_data.size() > 0) {
			specialPages.put(key, response.topic_data);
		}
		if (response.data != null && response.data.size() > 0) {
			productPages.put(key, response.data);
		}
		// Only products decide paging: 6 products and 2 topics move page 1 to 2, while 6 topics
		// with 3 products keep page 1 and show the all-loaded toast; null or empty data also shows
		// the toast.
		if (response.data != null && response.data.size() == request.page_size) {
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
}
