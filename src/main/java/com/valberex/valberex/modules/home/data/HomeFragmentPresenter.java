/*
 * Coordinates three home-screen loads: activities for the banner, specials, and light products.
 * Each load method clears its loaded flag and starts a fetcher request with a private callback.
 * When a callback ends, the flag is set back, onRefreshComplete fires once all three flags are
 * true, and a success posts a message to the view's handler so the fragment reads the lists
 * through the getters. Light products are paged: each non-empty page is stored in a map keyed by
 * page number, lightRequest.page advances after a full page, and getAllLightProducts joins the
 * stored pages.
 */
package com.valberex.valberex.modules.home.data;

import android.support.v4.util.ArrayMap;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.home.m.ActivityListRequest;
import com.valberex.valberex.modules.home.m.ActivityListResponse;
import com.valberex.valberex.modules.home.m.LightProductsListRequest;
import com.valberex.valberex.modules.home.m.LightProductsListResponse;
import com.valberex.valberex.modules.home.m.SpecialListRequest;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.modules.home.view.HomeNewFragment;
import com.valberex.valberex.modules.home.view.RefreshCallback;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * HomeFragment P层，用于多线程通知合并数据
 *
 */

public class HomeFragmentPresenter {

    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi,
            "HomeFragmentProcess");

    /**
     * May be null; every notification checks it first.
     */
    private RefreshCallback view;

    /**
     * Page under which the light-product result being handled is stored in lightProductMap; each
     * reply sets it to the page its own request asked for.
     */
    private int currentPage = 1;

    /**
     * Flags start true, so isAllLoaded is true before any load; each load method sets its flag to
     * false until its callback runs.
     */
    private boolean activityLoaded = true;
    private boolean specialLoaded = true;
    private boolean lightLoaded = true;


    private ArrayList<ActivityListResponse> activityList;
    private ArrayList<SpecialListResponse> specialList;
    // 轻产品
    private Map<String, ArrayList<LightProductsListResponse>> lightProductMap;
    /**
     * Request reused for load-more paging; its page advances in appendLightProducts and resetData
     * replaces it.
     */
    private LightProductsListRequest lightRequest;

    private String tabKey = "";

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public String getTabKey() {
        return tabKey;
    }

    public HomeFragmentPresenter(RefreshCallback view) {
        this.view = view;
        // Same starting request that resetData builds again.
        lightRequest = new LightProductsListRequest(1, 5);
    }

    public void loadActivities(String tag) {
        activityLoaded = false;
        // The tag is passed through to the fetcher to queue the request.
        ActivityListFetcher.fetch(new ActivityListRequest(), new ActivityListCallback(), tag);
    }

    public void loadSpecials(String tag) {
        specialLoaded = false;
        SpecialListFetcher.fetch(new SpecialListRequest(), new SpecialListCallback(), tag);
    }

    /**
     * With reLoad, a fresh page-1 request is sent and lightRequest is left as it is. Otherwise
     * lightRequest's current page is sent. Each callback keeps the page it asked for, so a reply
     * is stored under that page even when another load started meanwhile.
     */
    public void loadLightProducts(String tag, boolean reLoad) {
        lightLoaded = false;
        if (reLoad) {
            LightProductsFetcher.fetch(new LightProductsListRequest(1, 5), new LightProductsCallback(1), tag);
        } else {
            LightProductsFetcher.fetch(lightRequest, new LightProductsCallback(lightRequest.page), tag);
        }
    }

    /**
     * Drops the loaded lists and starts light-product paging again from page 1.
     */
    public void resetData() {
        // Loaded flags are not touched; the getters recreate empty lists on their next call.
        activityList = null;
        specialList = null;
        getLightProductMap().clear();
        lightRequest = new LightProductsListRequest(1, 5);
    }

    public ArrayList<ActivityListResponse> getActivityList() {
        // Created lazily, so the getter never returns null.
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        return activityList;
    }

    public void setActivityList(ArrayList<ActivityListResponse> activityList) {
        // A null argument keeps the current list.
        if (activityList != null) {
            this.activityList = activityList;
        }
    }

    public ArrayList<SpecialListResponse> getSpecialList() {
        if (specialList == null) {
            specialList = new ArrayList<>();
        }
        return specialList;
    }

    public void setSpecialList(ArrayList<SpecialListResponse> specialList) {
        if (specialList != null) {
            this.specialList = specialList;
        }
    }

    /**
     * Created lazily on first use, including from resetData.
     */
    private Map<String, ArrayList<LightProductsListResponse>> getLightProductMap() {
        if (lightProductMap == null) {
            lightProductMap = new ArrayMap<>();
        }
        return lightProductMap;
    }

    /**
     * Builds a new list on each call, appending the stored pages in the map's key iteration order.
     * For example, page "1" with 5 items and page "2" with 3 items give 8 items.
     */
    public ArrayList<LightProductsListResponse> getAllLightProducts() {
        ArrayList<LightProductsListResponse> allProducts = new ArrayList<>();
        ArrayList<LightProductsListResponse> list = new ArrayList<>();
        for (String key : getLightProductMap().keySet()) {
            list = getLightProductMap().get(key);
            allProducts.addAll(list);
        }
        return allProducts;
    }

    private void appendLightProducts(ArrayList<LightProductsListResponse> list) {
        if (list != null) {
            if (list.size() > 0) {
                // Storing by page key means a repeated page replaces its entry instead of adding
                // duplicates.
                getLightProductMap().put(currentPage + "", list);
                // A full page means more may follow, so the next load-more moves to the following
                // page.
                if (list.size() == lightRequest.page_size) {
                    // A page-1 reply arriving while paging has moved past page 1 leaves the page
                    // unchanged. Example: pages 1 and 2 loaded fully make lightRequest.page 3; a
                    // reload's full page 1 then returns here, and the next load-more still asks
                    // for page 3.
                    if (1 == currentPage && 1 != lightRequest.page) {
                        //1、第一页时不需要加1
                        return;
                    } else {
                        //2、加载更多情况进来
                        lightRequest.page++;
                    }
                    //反之(如果数据量小于每页大小的数量说明，已经加载完成了)
                } else {
                    // A short page means the end is reached; the page is not advanced, so another
                    // load-more asks for the same page again and overwrites its entry.
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
                }
            } else {
                // An empty reply stores nothing and keeps the pages already loaded.
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
        }
    }

    /**
     * The flag is set before refreshIfReady so this load counts as finished; onRefreshComplete may
     * run before the view message is sent.
     */
    private void onActivityLoaded(boolean success) {
        activityLoaded = true;
        refreshIfReady();
        if (success && view != null) {
            // The message only signals the view; the fragment reads the data through
            // getActivityList.
            view.getHandler().sendEmptyMessage(HomeNewFragment.MSG_SET_BANNER_VIEW);
        }
    }

    private void onSpecialLoaded(boolean success) {
        specialLoaded = true;
        refreshIfReady();
        if (success && view != null) {
            view.getHandler().sendEmptyMessage(HomeNewFragment.MSG_SET_SPECIAL_LIST_VIEW);
        }
    }

    private void onLightLoaded(boolean success) {
        lightLoaded = true;
        refreshIfReady();
        if (success && view != null) {
            view.getHandler().sendEmptyMessage(HomeNewFragment.MSG_SET_LIGHT_PRODUCT_LIST_VIEW);
        }
    }


    private void refreshIfReady() {
        // Completes only when all three loads have finished and a view is present.
        if (isAllLoaded() && view != null) {
            view.onRefreshComplete();
        }
    }

    public boolean isAllLoaded() {
        return activityLoaded && specialLoaded && lightLoaded;
    }

    /* 数据请求的回调类 */
    private class ActivityListCallback implements ResultCallback<ArrayList<ActivityListResponse>> {

        /**
         * Failure and error both count as finished; the stored list stays unchanged.
         */
        @Override
        public void onFailure(int code, String msg) {
            onActivityLoaded(false);
        }

        @Override
        public void onError(int code, String msg) {
            onActivityLoaded(false);
        }

        @Override
        public void onSuccess(ArrayList<ActivityListResponse> data) {
            setActivityList(data);
            onActivityLoaded(true);
        }
    }

    private class SpecialListCallback implements ResultCallback<ArrayList<SpecialListResponse>> {

        @Override
        public void onFailure(int code, String msg) {
            onSpecialLoaded(false);
        }

        @Override
        public void onError(int code, String msg) {
            onSpecialLoaded(false);
        }

        @Override
        public void onSuccess(ArrayList<SpecialListResponse> data) {
            setSpecialList(data);
            onSpecialLoaded(true);
        }
    }

    private class LightProductsCallback implements ResultCallback<ArrayList<LightProductsListResponse>> {

        /**
         * Page this callback's request asked for, fixed when the request was sent.
         */
        private final int page;

        LightProductsCallback(int page) {
            this.page = page;
        }

        @Override
        public void onFailure(int code, String msg) {
            onLightLoaded(false);
        }

        @Override
        public void onError(int code, String msg) {
            onLightLoaded(false);
        }

        @Override
        public void onSuccess(ArrayList<LightProductsListResponse> data) {
            // Set just before appending so the reply is stored under the page its own request
            // asked for.
            currentPage = page;
            appendLightProducts(data);
            onLightLoaded(true);
        }
    }
}
