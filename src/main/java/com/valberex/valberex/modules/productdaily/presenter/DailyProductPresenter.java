/*
 * Holds the paging state for the daily list and a per-page cache of loaded items.
 * loadDailyProducts sends the current request; on success the page is stored under its page number
 * and the view is told to refresh, after which getDailyProducts returns every cached item merged
 * into one list. Failures and errors only show their message as a toast and never change the cache
 * or call updateView.
 */
package com.valberex.valberex.modules.productdaily.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.productdaily.m.DailyProductListRequest;
import com.valberex.valberex.modules.productdaily.m.DailyProductListResponse;
import com.valberex.valberex.modules.productdaily.v.ProductListView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class DailyProductPresenter {
    public ProductListView view;
    private DailyProductListRequest request;
    private Map<String,ArrayList<DailyProductListResponse>> cache ;

    public DailyProductPresenter(ProductListView view) {
        this.view = view;
        request = new DailyProductListRequest();
        request.page = 1;
        // Paging starts at page 1 with five items per page, so only a reply of exactly five items
        // counts as a full page.
        request.page_size = 5;
    }

    public void loadDailyProducts(String tag) {
        DailyProductListLoader.requestDailyList(request, new ProductResultCallback(), tag);
    }

    private void notifyView(boolean success) {
        if (success && null != view) {
            view.updateView();
        }
    }

    private Map<String,ArrayList<DailyProductListResponse>> getCache(){
        if(cache==null){
            cache = new ArrayMap<>();
        }
        return cache;
    }
    public ArrayList<DailyProductListResponse> getDailyProducts() {
        ArrayList<DailyProductListResponse> all = new ArrayList<>();
        // Builds a new list on every call, so callers may keep or change it without touching the
        // cache.
        Set<String> keys = getCache().keySet();
        for( String key : keys){
            all.addAll(getCache().get(key));
        }
        return all;
    }

    private void cacheProducts(ArrayList<DailyProductListResponse> response) {
        // A null or empty reply leaves both the cache and the page number unchanged, so the next
        // load asks for the same page again.
        if( response == null||response.size()<=0){
            return;
        }
        // The key is the page number as a string, so reloading a page replaces its entry instead
        // of adding its items twice.
        getCache().put(request.page+"",response);
        // Only a full page advances the counter. With page_size 5, five items on page 1 move the
        // next request to page 2, while three items keep it on page 1, and the next reply then
        // replaces that cache entry.
        if (response.size() == request.page_size) {
            request.page++;
        }
    }


    private class ProductResultCallback implements ResultCallback<ArrayList<DailyProductListResponse>> {
        @Override
        public void onFailure(int code, String msg) {
            notifyView(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            notifyView(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onSuccess(ArrayList<DailyProductListResponse> response) {
            // The view is notified even when the list is empty, so the screen redraws from the
            // existing cache.
            if (response != null) {
                cacheProducts(response);
            }
            notifyView(true);
        }
    }

}
