/*
 * Loads daily-sign entries page by page and caches them for the screens that show them. A caller
 * builds it with a view and calls requestDailyList, and the inner callback later drives that view.
 * It ends the refresh, then either enables the random sign when the total is zero, or stores the
 * page and asks for the history list. Pages sit in a map keyed by page number, and
 * getDailySignList rebuilds the flat list on each call. The view may be swapped or cleared between
 * request and reply; the callback skips all view work while it is null.
 */
package com.valberex.valberex.modules.productdailynew.process;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.base.ResponseListNormal;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.productdailynew.m.DailySignListRequest;
import com.valberex.valberex.modules.productdailynew.m.DailySignListResponse;
import com.valberex.valberex.modules.productdailynew.v.DailySignListView;
import com.valberex.valberex.util.DeviceUtil;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class DailySignListProcess implements Serializable {
    /**
     * Last total reported by the server; DailyAllListActivity reads it for its count label.
     */
    public int mTotal = 0;
    public DailySignListView mIView;
    /**
     * Grid position last tapped in DailyAllListActivity, kept on this object so it survives that
     * activity finishing.
     */
    public int mCurrentItem;
    private DailySignListRequest mDailySignListRequest;
    /**
     * Pages keyed by their page number as a string, created lazily by
     * getDailySignResponsePageList.
     */
    private Map<String, ArrayList<DailySignListResponse>> mDailyProductPageList;

    public DailySignListProcess(DailySignListView iView) {
        mIView = iView;
        mDailySignListRequest = new DailySignListRequest();
        mDailySignListRequest.device_id = DeviceUtil.getDeviceId();
        mDailySignListRequest.ostype = "android";
        mDailySignListRequest.page = 1;
        // Fixed page size of 6; appendDailySignResponseList compares each reply with it to decide
        // whether to move on to the next page.
        mDailySignListRequest.page_size = 6;
    }

    public void setDailyProductListActivityNewIView(DailySignListView iView) {
        mIView = iView;
    }

    public void requestDailyList(String tag) {
        // User id and session token are reread on every request, so a change of login applies to
        // the next call; p_token is regenerated each time.
        mDailySignListRequest.user_id = UserSession.getInstance().getUserId();
        mDailySignListRequest.s_token = UserSession.getInstance().getToken();
        mDailySignListRequest.p_token = UniqueIdGenerator.generate();
        DailySignListApi.requestDailySignList(mDailySignListRequest, new ListResponseCallback(), tag);
    }

    /**
     * Runs first in every callback, so the view's refresh indicator stops whatever the outcome.
     */
    private void finishRefresh(boolean isSuccess) {
        if (mIView != null) {
            mIView.onRefreshComplete();
        }
    }

    private Map<String, ArrayList<DailySignListResponse>> getDailySignResponsePageList() {
        if (mDailyProductPageList == null) {
            mDailyProductPageList = new ArrayMap<>();
        }
        return mDailyProductPageList;
    }

    /**
     * Concatenates the cached pages, in the map's key-set order, into a new list; the result is
     * empty, not null, when nothing has loaded.
     */
    public ArrayList<DailySignListResponse> getDailySignList() {
        ArrayList<DailySignListResponse> dailySignResponseList = new ArrayList<>();
        ArrayList<DailySignListResponse> page = new ArrayList<>();
        for (String key : getDailySignResponsePageList().keySet()) {
            page = getDailySignResponsePageList().get(key);
            dailySignResponseList.addAll(page);
        }
        return dailySignResponseList;
    }

    /**
     * Example: page 1 returns 6 items, which are stored under "1" and page becomes 2. Page 2 then
     * returns 4 items, stored under "2", and page stays 2. The next request therefore replaces
     * that key instead of adding a duplicate page. Null or empty replies change nothing.
     */
    private void appendDailySignResponseList(ArrayList<DailySignListResponse> data) {
        if (data != null && data.size() > 0) {
            getDailySignResponsePageList().put(mDailySignListRequest.page + "", data);
            if (data.size() == mDailySignListRequest.page_size) {
                mDailySignListRequest.page++;
            }
        }
    }

    private class ListResponseCallback implements ResultCallback<ResponseListNormal<ArrayList<DailySignListResponse>>> {

        @Override
        public void onFailure(int code, String msg) {
            finishRefresh(false);
            if (!TextUtils.isEmpty(msg)) {

                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            finishRefresh(false);
            if (!TextUtils.isEmpty(msg)) {

                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onSuccess(ResponseListNormal<ArrayList<DailySignListResponse>> responseNormal) {
            finishRefresh(true);
            if (responseNormal != null && mIView != null) {
                mTotal = responseNormal.total;


                // A total of zero enables the random sign and leaves earlier pages untouched.
                // Otherwise the page is cached before the view reloads, so the reload reads the
                // new data.
                if (responseNormal.total == 0) {

                    mIView.setCanDailySignRadom(true);
                    //可以进行摇一摇
                    mIView.setYaoYiYaoView();
                } else {


                    mIView.setCanDailySignRadom(false);
                    appendDailySignResponseList(responseNormal.data);
                    //可以进行查看历史记录
                    mIView.setDailyHistoryListView();

                }
            }

        }
    }


}
