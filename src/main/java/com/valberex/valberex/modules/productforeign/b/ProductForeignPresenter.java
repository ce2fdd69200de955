/*
 * Loads the product list page by page for a ProductForeignView and keeps each fetched page in a
 * cache keyed by page number. load sends the shared request object, which holds the next page
 * number. On success the page is cached and the page counter advances only after a full page. Each
 * result, good or bad, ends with hideLoading and showData on the view.
 */
package com.valberex.valberex.modules.productforeign.b;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.productforeign.m.ProductForeignRequest;
import com.valberex.valberex.modules.productforeign.m.ProductForeignResponse;
import com.valberex.valberex.modules.productforeign.v.ProductForeignView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProductForeignPresenter {

    private ProductForeignView view;
    private ProductForeignRequest request;
	/**
	 * Maps the page number as a string to that page's items; it is created on first use by
	 * getPageCache.
	 */
	private Map<String, ArrayList<ProductForeignResponse>> pageCache;

    public ProductForeignPresenter(ProductForeignView view) {
        this.view = view;
        request = new ProductForeignRequest();
        request.page = 1;
		request.page_size = 5;
    }

	private Map<String, ArrayList<ProductForeignResponse>> getPageCache() {
		if (pageCache == null) {
			pageCache = new ArrayMap();
		}
		return pageCache;
	}

	/**
	 * Builds a new list on each call by joining the cached pages in the map's key iteration order.
	 */
	public ArrayList<ProductForeignResponse> getAllItems() {
		ArrayList<ProductForeignResponse> allProductList = new ArrayList<>();
		ArrayList<ProductForeignResponse> pageProductList = new ArrayList<>();
		for (String key : getPageCache().keySet()) {
			pageProductList = getPageCache().get(key);
			allProductList.addAll(pageProductList);
		}
		return allProductList;
	}

	/**
	 * Example with page_size 5: page 1 returns 5 items, so it is stored under "1" and page becomes
	 * 2. Page 2 returns 3 items, so it is stored under "2", page stays 2 and the all-loaded toast
	 * shows. The next load asks for page 2 again and replaces that entry. An empty list stores
	 * nothing and only shows the toast.
	 */
	private void handlePageData(ArrayList<ProductForeignResponse> data) {
		if (data == null) {
			return;
		}
		if (data.size() > 0) {
			getPageCache().put(request.page + "", data);
			if (data.size() == request.page_size) {
				// 页面数据加1
				request.page = request.page + 1;
			} else {
				ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
			}
		} else {
			ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
		}
	}

    public void load(String tag) {
        ProductForeignApi.fetchForeignList(request, new PresenterCallback(), tag);
    }

    private void finishLoading(boolean success) {
        if (this.view != null) {
            view.hideLoading();
            view.showData();
        }
    }

    /**
     * All three outcomes end the loading state; failures and errors also show the message as a
     * toast when it is not empty.
     */
    private class PresenterCallback implements ResultCallback<ArrayList<ProductForeignResponse>> {

        @Override
        public void onFailure(int code, String msg) {
            finishLoading(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            finishLoading(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onSuccess(ArrayList<ProductForeignResponse> response) {
			handlePageData(response);
            finishLoading(true);
        }
    }
}
