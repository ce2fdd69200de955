/*
 * Keeps page-by-page results of the collected-product list and drives loading for a
 * ProductCollectView. Each loadProducts call posts the current request. On success the page is
 * cached, and the page counter moves on if the page came back full. On any outcome the view is
 * told to hide loading and redraw from getAllItems.
 */
package com.valberex.valberex.modules.productcollectList.b;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.productcollectList.m.ProductCollectListRequest;
import com.valberex.valberex.modules.productcollectList.m.ProductCollectListResponse;
import com.valberex.valberex.modules.productcollectList.v.ProductCollectView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProductCollectPresenter {

    private ProductCollectView view;

    public ProductCollectPresenter(ProductCollectView view){
        this.view = view;
        request = new ProductCollectListRequest();
        request.page = 1;
        request.page_size = 5;
    }

    /**
     * Keyed by page number as text and created on first use.
     */
    private Map<String, ArrayList<ProductCollectListResponse>> pageCache;

    private Map<String, ArrayList<ProductCollectListResponse>> getPageCache() {
        if (pageCache == null)
            pageCache = new ArrayMap<String, ArrayList<ProductCollectListResponse>>();
        return pageCache;
    }

    private ProductCollectListRequest request;


    /**
     * Joins every cached page in the map's key order into a new list, so each call allocates a
     * fresh copy.
     */
    public ArrayList<ProductCollectListResponse> getAllItems() {
        ArrayList<ProductCollectListResponse> allItems = new ArrayList<ProductCollectListResponse>();
        for (String page : getPageCache().keySet()) {
            allItems.addAll(getPageCache().get(page));
        }
        return allItems;
    }

    /**
     * With page_size 5: page 1 returning 5 items is stored under "1" and page becomes 2. Page 2
     * returning 3 items is stored under "2", page stays 2 and the end-of-data toast shows, so the
     * next load asks for page 2 again and replaces that entry instead of duplicating it. An empty
     * list stores nothing.
     */
    private void onPageLoaded(ArrayList<ProductCollectListResponse> list) {
        if (list != null) {
            if (list.size() > 0) {
                getPageCache().put(request.page + "", list);
                //本分页加载完毕
                if(list.size() == request.page_size){
                    //翻页操作
                    request.page++;
                }
                else{
                    //本分页未加载完毕，说明没有下一页
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
                }
            } else {
                //已加载所有页
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
        }
    }

    public void loadProducts(String TAG) {
        ProductCollectApi.fetchProducts(request, new PageCallback(), TAG);
    }

    private class PageCallback implements ResultCallback<ArrayList<ProductCollectListResponse>> {
        @Override
        public void onFailure(int code, String msg) {
            finishLoading(false);
            if(!TextUtils.isEmpty(msg)){
                ToastUtil.showToast(MyApplication.getInstance(),msg);
            }
        }

        @Override
        public void onError(int code,String msg) {
            finishLoading(false);
            if(!TextUtils.isEmpty(msg)){
                ToastUtil.showToast(MyApplication.getInstance(),msg);
            }
        }

        @Override
        public void onSuccess(ArrayList<ProductCollectListResponse> list) {
            onPageLoaded(list);
            finishLoading(true);
        }
    }

    private void finishLoading(boolean success){
        if(view != null) {
            view.hideLoading();
            view.updateList();
        }
    }

}
