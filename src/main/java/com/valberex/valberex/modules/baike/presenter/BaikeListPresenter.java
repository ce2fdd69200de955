/*
 * Pages through the article list for one type: loadList sends the current request, and on success
 * the page received is stored and the page number moves on only if the page came back full. The
 * view is told to finish refreshing and to redraw on every outcome, and the stored entries are
 * read back through getAllItems. setBaikeType resets paging to page 1 and drops the stored pages.
 */
package com.valberex.valberex.modules.baike.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.baike.m.BaikeListRequest;
import com.valberex.valberex.modules.baike.m.BaikeListResponse;
import com.valberex.valberex.modules.baike.view.BaikeListView;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads the article list one page at a time and keeps every page received in a map keyed by the
 * page number as a string, so earlier pages of the type are never dropped.
 */
public class BaikeListPresenter {
    private BaikeListRequest request;
    private BaikeListView view;
    private Map<String, ArrayList<BaikeListResponse>> listCache;

    public BaikeListPresenter(BaikeListView view) {
        this.view = view;
        initRequest();
    }

    /**
     * Starts at type -1, page 1, with 5 items per page.
     */
    private void initRequest() {
        request = new BaikeListRequest();
        request.baike_type = -1;
        request.page = 1;
        request.page_size = 5;
    }

    public void setBaikeType(int baike_type) {
        if (request == null) {
            initRequest();
        }
        // A type starts again at its page 1, without the pages cached for the old type.
        request.baike_type = baike_type;
        request.page = 1;
        listCache = null;
    }

    /**
     * The page number used to store the reply is read from request when the reply arrives, not
     * when it is sent.
     */
    public void loadList(String tag) {
        BaikeListApi.fetch(request, new BaikeListCallback(), tag);
    }

    /**
     * Created lazily, so setBaikeType can clear the stored pages just by setting the field to
     * null.
     */
    private Map<String, ArrayList<BaikeListResponse>> getCache() {
        if (listCache == null) {
            listCache = new ArrayMap<>();
        }
        return listCache;
    }

    /**
     * Builds a new list on each call by joining the stored pages in the map's key iteration order;
     * it is empty when nothing has loaded, and the entries are shared with the stored pages.
     */
    public ArrayList<BaikeListResponse> getAllItems() {
        ArrayList<BaikeListResponse> baikeListResponses = new ArrayList<>();
        ArrayList<BaikeListResponse> tempResponses = new ArrayList<>();
        for (String key : getCache().keySet()) {
            tempResponses = getCache().get(key);
            baikeListResponses.addAll(tempResponses);
        }
        return baikeListResponses;
    }

    /**
     * Example with page_size 5: page 2 returns 5 items, so they are stored under "2" and page
     * becomes 3; page 3 returns 3 items, so they are stored under "3", page stays 3 and the
     * all-loaded toast shows, and the next loadList asks for page 3 again and replaces that entry.
     * A null result stores nothing and shows nothing; an empty list only shows the toast.
     */
    private void cachePage(ArrayList<BaikeListResponse> baikeListResponseArrayList) {
        if (baikeListResponseArrayList != null) {
            if (baikeListResponseArrayList.size() > 0) {
                getCache().put("" + request.page, baikeListResponseArrayList);
                if (baikeListResponseArrayList.size() == request.page_size) {
                    request.page = request.page + 1;
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
                }
            } else {
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
        }
    }

    /**
     * Called on success, failure and error alike, so the view always hears that loading has ended.
     */
    private void onLoadFinished(boolean finished) {
        if (view != null) {
            view.onRefreshComplete();
            view.updateBaikeListView();
        }
    }

    private class BaikeListCallback implements ResultCallback<ArrayList<BaikeListResponse>> {
        @Override
        public void onFailure(int code, String msg) {
            onLoadFinished(false);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
            onLoadFinished(false);
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errorMsg);
            }
        }

        @Override
        public void onSuccess(ArrayList<BaikeListResponse> result) {
            // The page is stored before the view is told, so a redraw started from onLoadFinished
            // already sees it.
            cachePage(result);
            onLoadFinished(true);
        }
    }
}
