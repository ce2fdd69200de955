/*
 * Holds the user's favorites as a cache of pages fetched five at a time, and deletes single
 * favorites. The constructor reads the session once into the shared listRequest and records in
 * canLoad whether that worked. loadFavorites asks MineFavoriteListApi for page listRequest.page,
 * and ListCallback stores the result through addPage. deleteFavorite goes through
 * MineFavoriteDeleteApi. On success, DeleteCallback removes the item from the cache, shifts later
 * pages up and points the counter at the last page, so the next load refetches it.
 */
package com.valberex.valberex.modules.mine.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineFavoriteDeleteRequest;
import com.valberex.valberex.modules.mine.m.MineFavoriteDeleteResponse;
import com.valberex.valberex.modules.mine.m.MineFavoriteRequest;
import com.valberex.valberex.modules.mine.m.MineFavoriteRespone;
import com.valberex.valberex.modules.mine.v.FavoriteListView;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MineFavoritePresenter {
    private FavoriteListView view;

    private MineFavoriteRequest listRequest;
    private Map<String, ArrayList<MineFavoriteRespone>> pagedFavorites;

    /**
     * Only the constructor sets this, to false when the session has no user id or token;
     * loadFavorites does not read it.
     */
    public boolean canLoad = true;

    public MineFavoritePresenter(FavoriteListView listView) {
        view = listView;

        listRequest = new MineFavoriteRequest();
        listRequest.page = 1;
        listRequest.page_size = 5;

        // The user id and token are read only here, so listRequest keeps the session values from
        // when the presenter was built.
        int userId = UserSession.getInstance().getUserId();
        if (userId <= 0) {
            canLoad = false;
        } else {
            listRequest.user_id = userId;
        }

        String token = UserSession.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            canLoad = false;
        } else {
            listRequest.s_token = token;
        }
    }

    private Map<String, ArrayList<MineFavoriteRespone>> getFavoritePages() {
        if (pagedFavorites == null) {
            // The map is created lazily and keyed by page number as a string, starting at "1".
            pagedFavorites = new ArrayMap<>();
        }
        return pagedFavorites;
    }

    /**
     * Each call builds a new list holding the cached favorite objects. It is empty before any page
     * has loaded.
     */
    public ArrayList<MineFavoriteRespone> getAllFavorites() {
        ArrayList<MineFavoriteRespone> favorites = new ArrayList<>();
        ArrayList<MineFavoriteRespone> currentPage = new ArrayList<>();
        Iterator it = getFavoritePages().keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            currentPage = getFavoritePages().get(key);
            favorites.addAll(currentPage);
        }
        return favorites;
    }

    private void addPage(ArrayList<MineFavoriteRespone> favorites) {
        if (favorites != null) {
            if (favorites.size() > 0) {
                // The page is stored under its current number before the counter moves, so
                // refetching a page overwrites its entry.
                getFavoritePages().put(listRequest.page + "", favorites);
                // Only a full page of 5 moves the counter on. A short page (e.g. 3 items) stays
                // current and the toast says everything is loaded.
                if (favorites.size() == listRequest.page_size) {
                    listRequest.page++;
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(),
                            R.string.has_get_all_data_list);
                }
            } else {
                // An empty page stores nothing and leaves the counter unchanged.
                ToastUtil.showToast(MyApplication.getInstance(),
                        R.string.has_get_all_data_list);
            }
        }
    }

    public void loadFavorites(String tag) {
        /**
         * 已加载的收藏不足一页时，从第一页重新获取
         */
        if (getAllFavorites().size() < 5) {
            listRequest.page = 1;
        }

        /**
         * 每次获取UniqueIdGenerator
         */
        listRequest.p_token = UniqueIdGenerator.generate();
        // A new ListCallback per load; all of them write into the same pagedFavorites and
        // listRequest.
        MineFavoriteListApi.getFavoriteList(listRequest, new ListCallback(), tag);
    }


    /**
     * Called after both success and failure, so the list redraws from the current cache either
     * way.
     */
    private void finishLoading(boolean refresh) {
        if (view != null) {
            view.hideLoading();
            view.refreshList();
        }
    }

    public void deleteFavorite(int position, MineFavoriteDeleteRequest deleteRequest, String tag) {
        // The id is read from the caller's request, which must already be filled in;
        // DeleteCallback keeps it to find the cached entry.
        MineFavoriteDeleteApi.deleteFavorite(deleteRequest, new DeleteCallback(deleteRequest.id), tag);
    }

    private void removeFavorite(int id) {
        // -1 is the DeleteCallback default, so ids at or below it leave the cache alone.
        if (id <= -1) {
            return;
        }

        if (pagedFavorites == null || pagedFavorites.size() <= 0) {
            return;
        }

        // Keys run "1" to "n" without gaps, because addPage only moves the counter after storing;
        // for n cached pages this loop visits each one.
        int pageCount = pagedFavorites.size();
        ArrayList<MineFavoriteRespone> currentPage;
        for (int i = 0; i < pageCount; i++) {
            currentPage = pagedFavorites.get(String.valueOf(i + 1));
            if (currentPage != null) {
                int favCount = currentPage.size();
                for (int j = 0; j < favCount; j++) {
                    if (currentPage.get(j).id == id) {
                        // The element is removed by reference, so only the matched entry goes,
                        // even if another entry has the same id.
                        currentPage.remove(currentPage.get(j));
                        // On the server every later favorite moves up one place: the first of each
                        // later page joins the page before it, and the last page is fetched again.
                        for (int k = i + 2; k <= pageCount; k++) {
                            ArrayList<MineFavoriteRespone> nextPage = pagedFavorites.get(String.valueOf(k));
                            if (nextPage == null || nextPage.isEmpty()) {
                                // The shift stops at the first missing or empty later page.
                                break;
                            }
                            // The head of each later page moves onto the end of the page before
                            // it, keeping the earlier pages full.
                            currentPage.add(nextPage.remove(0));
                            currentPage = nextPage;
                        }
                        // Example: "1" is [a,b,c,d,e] and "2" is [f,g,h]. Deleting b leaves "1" as
                        // [a,c,d,e], then f moves up to give [a,c,d,e,f] and "2" becomes [g,h].
                        // The counter is set to 2, so the next load refetches page 2 and
                        // overwrites "2" with the server's copy.
                        listRequest.page = pageCount;
                        // Only the first matching favorite is removed; the search ends here.
                        return;
                    }
                }
            }
        }
    }

    /**
     * 在 DeleteCallback 完成后 关闭 Loading 并且 刷新
     */
    private void finishRemoving(boolean refresh) {
        // The loading indicator always hides, but the list redraws only when refresh is true,
        // which happens only after a successful delete.
        if (view != null) {
            view.hideLoading();
            if (refresh)
                view.refreshList();
        }
    }

    private class DeleteCallback implements ResultCallback<MineFavoriteDeleteResponse> {
        /**
         * 删除时的收藏Id。用以删除缓存中该页该Id的数据
         */
        private int favoriteId = -1;

        /**
         * The id is fixed when the request is sent, so later changes to the caller's request
         * object do not affect which entry is removed.
         */
        public DeleteCallback(int id) {
            favoriteId = id;
        }

        @Override
        public void onFailure(int code, String message) {
            // A failed delete leaves the cache untouched and shows any non-empty server message.
            finishRemoving(false);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onError(int code, String message) {
            // Transport failures behave the same as server failures: no cache change and no
            // redraw.
            finishRemoving(false);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onSuccess(MineFavoriteDeleteResponse response) {
            // The cache is updated before finishRemoving(true), so the redraw already lacks the
            // deleted favorite.
            removeFavorite(favoriteId);
            finishRemoving(true);
            ToastUtil.showToast(MyApplication.getInstance(), "成功取消收藏！");
        }
    }

    private class ListCallback implements ResultCallback<ArrayList<MineFavoriteRespone>> {

        @Override
        public void onFailure(int code, String message) {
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
        public void onSuccess(final ArrayList<MineFavoriteRespone> favorites) {
            // A short or empty page shows the all-loaded toast inside addPage before the list
            // redraws.
            addPage(favorites);

            finishLoading(true);
        }


    }

}
