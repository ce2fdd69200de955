/*
 * Pages through the weekly product list for a ProductWeekView. loadProducts sends the current page
 * request, and the callback stores each non-empty result under its page number. After success or
 * failure alike, the view is told to hide loading and then refresh. The view reads the combined
 * list back through getAllProducts. The request object is shared and changed in place, and its
 * page number moves forward only after a full page arrives.
 */
package com.valberex.valberex.modules.productweek.b;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.productweek.m.ProductWeekRequest;
import com.valberex.valberex.modules.productweek.m.ProductWeekResponse;
import com.valberex.valberex.modules.productweek.v.ProductWeekView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ProductWeekPresenter {
    private ProductWeekView view;

    private ProductWeekRequest request;
    /**
     * Maps each page number, as a string, to that page's products. It is created lazily by
     * getCache and is only ever reached through it.
     */
    private Map<String, ArrayList<ProductWeekResponse>> cache;

    public ProductWeekPresenter(ProductWeekView view) {
        this.view = view;
        request = new ProductWeekRequest();
        request.page = 1;
        // Five items per page. A response with exactly this many items is taken to mean more pages
        // may follow.
        request.page_size = 5;
    }

    private Map<String, ArrayList<ProductWeekResponse>> getCache() {
        if (cache == null) {
            cache = new ArrayMap<>();
        }
        return cache;
    }

    /**
     * Copies every cached page into a new list on each call, in the map's key iteration order.
     */
    public ArrayList<ProductWeekResponse> getAllProducts() {
        ArrayList<ProductWeekResponse> products = new ArrayList<>();
        ArrayList<ProductWeekResponse> contents = new ArrayList<>();

        Set<String> keys = getCache().keySet();
        for (String key : keys) {
            contents = getCache().get(key);
            products.addAll(contents);
        }
        return products;
    }

    private void addPage(ArrayList<ProductWeekResponse> contents) {
        if (contents != null) {
            int size = contents.size();
            if (size > 0) {
                // Keyed by the page just fetched, so loading the same page again replaces its
                // entry instead of duplicating items. Example with page_size 5: five items are
                // stored under 1 and the page moves to 2. Then three items are stored under 2, the
                // page stays at 2 and the all-loaded toast appears, so the next load fetches page
                // 2 again and overwrites that entry.
                getCache().put(request.page + "", contents);
                if (size == request.page_size) {
                    request.page += 1;
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
                }
            } else {
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
        }
    }

    public void loadProducts(String tag) {
        ProductWeekApi.requestWeekList(request, new ProductWeekCallback(), tag);
    }

    private class ProductWeekCallback implements ResultCallback<ArrayList<ProductWeekResponse>> {
        @Override
        public void onFailure(int code, String error) {
            finishLoading(false);

            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showToast(MyApplication.getInstance(), error);
            }
        }

        @Override
        public void onError(int type, String error) {
            finishLoading(false);

            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showToast(MyApplication.getInstance(), error);
            }
        }

        @Override
        public void onSuccess(ArrayList<ProductWeekResponse> response) {
            // The page is stored before the view refreshes, so refreshContent sees the new items.
            addPage(response);
            finishLoading(true);
        }
    }

    /**
     * Runs after every outcome. It does nothing if the presenter was built with a null view.
     */
    private void finishLoading(boolean success) {
        if (view != null) {
            view.hideLoading();
            view.refreshContent();
        }
    }
}
