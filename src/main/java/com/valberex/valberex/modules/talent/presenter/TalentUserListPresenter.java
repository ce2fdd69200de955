/*
 * Loads the talent user list one page at a time, keeps each page received, and tells the view when
 * loading ends. One request object carries the page number and a page size of 5, and loadUsers
 * sends it through TalentUserListApi. On success the page is stored under its page number and the
 * page counter moves on. The view then hides its loading state and refreshes, reading all stored
 * users through getAllUsers. The view is refreshed the same way on failure, with the error message
 * shown as a toast.
 */
package com.valberex.valberex.modules.talent.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.talent.m.TalentUserListRequest;
import com.valberex.valberex.modules.talent.m.TalentUserListResponse;
import com.valberex.valberex.modules.talent.view.TalentUserListView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TalentUserListPresenter {

    public TalentUserListView view;
    /**
     * Pages are keyed by their page number as a string, such as "1" or "2". The map is created on
     * first use through getCache.
     */
    private Map<String, ArrayList<TalentUserListResponse>> cache;
    /**
     * This one request object is reused for every load, so its page field is the cursor for the
     * next fetch.
     */
    private TalentUserListRequest request;

    public TalentUserListPresenter(TalentUserListView view) {
        this.view = view;
        request = new TalentUserListRequest();
        request.page = 1;
        request.page_size = 5;
    }

    private Map<String, ArrayList<TalentUserListResponse>> getCache() {
        if (cache == null) {
            cache = new ArrayMap<String, ArrayList<TalentUserListResponse>>();
        }
        return cache;
    }

    /**
     * Builds a new list on every call by concatenating each cached page in the map's key iteration
     * order. With no pages loaded, the list is empty.
     */
    public ArrayList<TalentUserListResponse> getAllUsers() {
        ArrayList<TalentUserListResponse> allUsers = new ArrayList<TalentUserListResponse>();
        ArrayList<TalentUserListResponse> temp = new ArrayList<TalentUserListResponse>();
        Iterator iterator = getCache().keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            temp = getCache().get(key);
            allUsers.addAll(temp);
        }
        return allUsers;
    }

    /**
     * A full page, with as many users as page_size, is stored and advances the page, so the next
     * load asks for the following page. A shorter page is stored and leaves the page unchanged,
     * and a reload of that page overwrites the same key. For example, page 1 returns 5 users and
     * is stored as "1", and the page becomes 2. Page 2 then returns 3 users, is stored as "2", the
     * page stays at 2, and the end-of-data toast appears. An empty list stores nothing and shows
     * the same toast. A null list does nothing.
     */
    private void appendPage(ArrayList<TalentUserListResponse> users) {
        if (users != null) {
            if(users.size() > 0){
                getCache().put("" + request.page, users);
                if (users.size() == request.page_size) {
                    request.page++;
                }else{
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
                }
            }else{
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
        }
    }

    /**
     * The tag is passed down to the request, so requests from one screen share it.
     */
    public void loadUsers(String tag) {
        TalentUserListApi.fetchUserList(request, new UserListCallback(), tag);
    }

    private void finishLoading(boolean success) {
        // The view may be null, in which case loading finishes silently. Otherwise the loading
        // state is hidden before the list refreshes.
        if(view != null){
            view.hideLoading();
            view.updateList();
        }
    }

    private class UserListCallback implements ResultCallback<ArrayList<TalentUserListResponse>> {
        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // The view is refreshed before the toast. The server's message is shown only when it
            // is not empty.
            finishLoading(false);
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtil.showToast(MyApplication.getInstance(), errorMessage);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Transport and parse errors are handled exactly like server failures: the view is
            // refreshed and any non-empty message is shown.
            finishLoading(false);
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errorMsg);
            }
        }

        @Override
        public void onSuccess(ArrayList<TalentUserListResponse> response) {
            // The page is stored before the view is told to refresh, so updateList can read the
            // new users through getAllUsers.
            appendPage(response);
            finishLoading(true);
        }
    }
}
