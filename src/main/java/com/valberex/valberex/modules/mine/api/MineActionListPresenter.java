/*
 * Keeps the user's booked activities in a cache of pages fetched five at a time, and cancels
 * single bookings. loadActions checks the session, fills the shared listRequest with user id and
 * tokens, and asks MineActionListApi for page listRequest.page. ListCallback stores that page and
 * moves the counter on only when a full page arrived. cancelAction goes through
 * MineActionCancelApi. On success, CancelCallback changes the status of the matching cached item
 * and has the view redraw. getAllActions is how the flat list is read back out.
 */
package com.valberex.valberex.modules.mine.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineActionCancleRequest;
import com.valberex.valberex.modules.mine.m.MineActionCancleResponse;
import com.valberex.valberex.modules.mine.m.MineActionListRequest;
import com.valberex.valberex.modules.mine.m.MineActionListResponse;
import com.valberex.valberex.modules.mine.v.ActionListView;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 分页获取行程列表以及取消报名
 */
public class MineActionListPresenter {
    /**
     * 展示行程列表AndroidUI类
     */
    private ActionListView view;
    /**
     * 行程列表请求
     */
    private MineActionListRequest listRequest;

    /**
     * 行程列表 Map<String, ArrayList<MineActionListResponse>>
     */
    private Map<String, ArrayList<MineActionListResponse>> actionPages;

    public MineActionListPresenter(ActionListView view) {
        this.view = view;
        listRequest = new MineActionListRequest();
        // Pages are numbered from 1. page_size is also the threshold addPage uses to decide
        // whether another page may exist.
        listRequest.page = 1;
        listRequest.page_size = 5;
    }

    /**
     * 获取行程列表 actionPages
     */
    private Map<String, ArrayList<MineActionListResponse>> getActionPages() {
        if (actionPages == null) {
            // The map is created lazily. Keys are page numbers as strings, starting at "1".
            actionPages = new ArrayMap<>();
        }
        return actionPages;
    }

    /**
     * 获取所有行程列表
     *
     * @return ArrayList<MineActionListResponse>
     */
    public ArrayList<MineActionListResponse> getAllActions() {
        // Returns a new list on each call, filled with the cached item objects themselves. Status
        // changes made later by markCancelled show up through it, but pages added later do not;
        // with nothing loaded it is empty.
        ArrayList<MineActionListResponse> actions = new ArrayList<>();
        ArrayList<MineActionListResponse> currentPage = new ArrayList<>();
        Iterator it = getActionPages().keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            currentPage = getActionPages().get(key);
            actions.addAll(currentPage);
        }
        return actions;
    }

    /**
     * 添加行程列表页
     */
    private void addPage(ArrayList<MineActionListResponse> actions) {
        // A null page is ignored: nothing is stored, no toast is shown and the page counter stays
        // put.
        if (actions != null) {
            if (actions.size() > 0) {
                // The page is stored under its number before the counter moves, so fetching the
                // same page again replaces the entry instead of adding a duplicate.
                getActionPages().put(listRequest.page + "", actions);
                // Example: page 1 returns 5 items and is stored as "1", then page becomes 2. Page
                // 2 returns 3 items and is stored as "2", and the toast says everything is loaded;
                // page stays 2. A later load asks for page 2 again and overwrites "2".
                if (actions.size() == listRequest.page_size) {
                    listRequest.page++;
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(),
                            R.string.has_get_all_data_list);
                }
            } else {
                // An empty page stores nothing and does not advance the counter, so the next load
                // asks for the same page.
                ToastUtil.showToast(MyApplication.getInstance(),
                        R.string.has_get_all_data_list);
            }
        }
    }

    /**
     * 加载行程
     * @param tag 行程请求tag
     */
    public void loadActions(String tag) {
        int userId = UserSession.getInstance().getUserId();
        // With no logged-in user, no request is sent; the view is still told loading ended, so its
        // refresh indicator stops.
        if (userId <= 0) {
            finishLoading(false);
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
            return;
        }

        // A missing session token stops the load in the same way as a missing user.
        String token = UserSession.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            finishLoading(false);
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_info_error);
            return;
        }

        // The user id and token are re-read on each load, so a session change between loads is
        // picked up.
        listRequest.user_id = userId;
        listRequest.s_token = token;
        // Every request gets a fresh p_token from UniqueIdGenerator.
        listRequest.p_token = UniqueIdGenerator.generate();

        // A new ListCallback is made for each load; all of them write into the same page cache and
        // counter.
        MineActionListApi.getBookList(listRequest, new ListCallback(), tag);
    }

    /**
     * 在 ListCallback 完成后 关闭下拉 / 上拉加载
     */
    private void finishLoading(boolean refresh) {
        // Runs after success and after failure alike, so the view redraws from whatever is already
        // cached even when the fetch failed.
        if (view != null) {
            view.onRefreshFinished();
            view.onDataReady();
        }
    }

    /**
     * 取消报名
     * @param actionId
     */
    public void cancelAction(int actionId, String tag) {
        // Each cancel builds its own request from the current session values with a fresh p_token,
        // so listRequest is left untouched.
        MineActionCancleRequest cancelRequest = new MineActionCancleRequest();
        cancelRequest.user_id = UserSession.getInstance().getUserId();
        cancelRequest.s_token = UserSession.getInstance().getToken();
        cancelRequest.p_token = UniqueIdGenerator.generate();
        cancelRequest.id = actionId;
        // The CancelCallback carries actionId so the success path can find the cached item.
        MineActionCancelApi.cancelBook(cancelRequest, new CancelCallback(actionId), tag);
    }

    /**
     * 取消行程
     *
     * @param id 根据数据结果，本地更新行程状态
     */
    private void markCancelled(int id) {
        // -1 is the CancelCallback default, so any id at or below it is skipped.
        if (id <= -1) {
            return;
        }

        if (actionPages == null || actionPages.size() <= 0) {
            return;
        }

        // Pages are always stored under consecutive keys from "1", because addPage only bumps the
        // counter after storing. Reading "1" to "n" for n cached pages therefore covers every
        // page; e.g. two pages give keys "1" and "2".
        int pageCount = actionPages.size();
        ArrayList<MineActionListResponse> currentPage;
        for (int i = 0; i < pageCount; i++) {
            currentPage = actionPages.get(String.valueOf(i + 1));
            if (currentPage != null) {
                int itemCount = currentPage.size();
                for (int j = 0; j < itemCount; j++) {
                    if (currentPage.get(j).id == id) {
                        // Only the first item with a matching id is changed, and its status
                        // becomes 3. The change is made only in the cache; the list is not fetched
                        // again.
                        currentPage.get(j).status = 3;
                        return;
                    }
                }
            }
        }
    }

    /**
     * 在 CancelCallback 完成后 关闭 Loading 并且 刷新
     */
    private void finishCancelling(boolean refresh) {
        if (view != null) {
            // The loading indicator is always dismissed, but the view redraws only after a
            // successful cancel, when the cache has changed.
            view.onLoadDismissed();
            if (refresh) {
                view.onDataReady();
            }
        }
    }

    private class CancelCallback implements ResultCallback<MineActionCancleResponse> {
        /**
         * The default of -1 matches the guard in markCancelled.
         */
        public int actionId = -1;

        public CancelCallback(int id) {
            actionId = id;
        }

        @Override
        public void onFailure(int code, String message) {
            // onFailure covers a server reply with a non-200 code; nothing in the cache changes.
            finishCancelling(false);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onError(int code, String message) {
            // onError covers network and parse failures; as with onFailure, the cache is left
            // alone and any non-empty message is shown.
            finishCancelling(false);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onSuccess(MineActionCancleResponse response) {
            // The item is marked before finishCancelling(true), so the redraw it triggers already
            // sees the new status.
            markCancelled(actionId);
            finishCancelling(true);
            ToastUtil.showToast(MyApplication.getInstance(), "取消报名成功");
        }
    }

    private class ListCallback implements ResultCallback<ArrayList<MineActionListResponse>> {
        @Override
        public void onFailure(int code, String message) {
            // On a failed page load the counter and cache are unchanged, so the next load retries
            // the same page.
            finishLoading(false);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onError(int code, String message) {
            finishLoading(false);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onSuccess(ArrayList<MineActionListResponse> actions) {
            // addPage runs before finishLoading, so the view's redraw includes the new page and
            // the updated counter.
            addPage(actions);
            finishLoading(true);
        }
    }
}
