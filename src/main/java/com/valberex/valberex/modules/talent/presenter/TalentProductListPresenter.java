/*
 * Loads a talent's recommended products one page at a time and keeps every page loaded so far. The
 * request is built once with page 1 and size 5; setTalentUserId must be called before loadProducts
 * so the talent id is sent. On success onPageLoaded stores the page and moves the page number on.
 * finishRefresh then tells the view to stop refreshing and redraw, and the view can read every
 * cached page through getAllProducts.
 */
package com.valberex.valberex.modules.talent.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.talent.m.TalentProductListRequest;
import com.valberex.valberex.modules.talent.m.TalentProductListResponse;
import com.valberex.valberex.modules.talent.view.ProductListView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 达人推荐产品列表
 */

public class TalentProductListPresenter {

    private ProductListView view;
    private TalentProductListRequest request;
    /**
     * Pages keyed by their page number as a string, so loading the same page again replaces it
     * rather than adding a second copy. It is created lazily by getProductCache.
     */
    private Map<String, ArrayList<TalentProductListResponse>> productCache;

    public TalentProductListPresenter(ProductListView view) {
        this.view = view;

        request = new TalentProductListRequest();
        request.page = 1;
        // Five items per page; a page shorter than this is taken as the last one.
        request.page_size = 5;
    }

    public void setTalentUserId(int talent_user_id){
        request.talent_user_id = talent_user_id;
    }

    private Map<String, ArrayList<TalentProductListResponse>> getProductCache() {
        if (productCache == null) {
            productCache = new ArrayMap<String, ArrayList<TalentProductListResponse>>();
        }
        return productCache;
    }

    /**
     * Builds a new list on each call by joining every cached page. An empty cache gives an empty
     * list.
     */
    public ArrayList<TalentProductListResponse> getAllProducts() {
        ArrayList<TalentProductListResponse> list = new ArrayList<TalentProductListResponse>();
        ArrayList<TalentProductListResponse> page;
        for (String key : getProductCache().keySet()) {
            page = getProductCache().get(key);
            list.addAll(page);
        }

        return list;
    }

    /**
     * Example with page_size 5: five items on page 1 are stored under "1" and page becomes 2.
     * Three items on page 2 are stored under "2", but page stays 2, so the next load fetches page
     * 2 again and overwrites that entry. An empty list stores nothing and a null list is ignored;
     * both empty and short pages show the all-loaded toast.
     */
    private void onPageLoaded(ArrayList<TalentProductListResponse> list) {
        if (list != null) {
            if (list.size() > 0) {
                getProductCache().put(request.page + "", list);

                if (list.size() == request.page_size) {
                    request.page++;
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
                }
            } else {
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
        }
    }

    public void loadProducts(String tag) {
        TalentProductListApi.fetchProductList(request, new ProductListCallback(), tag);
    }

    private class ProductListCallback implements ResultCallback<ArrayList<TalentProductListResponse>> {
        @Override
        public void onFailure(int status_code, String error) {
            finishRefresh(false);

            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showToast(MyApplication.getInstance(), error);
            }
        }

        @Override
        public void onError(int status_code, String error) {
            finishRefresh(false);

            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showToast(MyApplication.getInstance(), error);
            }
        }

        @Override
        public void onSuccess(ArrayList<TalentProductListResponse> result) {
            onPageLoaded(result);
            // The page is stored before the view redraws, so updateView can already see it through
            // getAllProducts.
            finishRefresh(true);
        }
    }

    /**
     * Failure and success both end the refresh and redraw the view; isSuccess does not change what
     * happens.
     */
    private void finishRefresh(boolean isSuccess) {
        if (view != null) {
            view.onRefreshComplete();
            view.updateView();
        }
    }

}
