/*
 * Drives the data for one school category page. It builds its query objects once in the
 * constructor, starts five independent loads on demand, and keeps each result in a field that the
 * view reads back through the getters. Each load pairs an API call with a private callback class.
 * On success the callback stores the non-null result before notifying the view, so the getter
 * already returns the new data inside the view hook. Detail and product loads also end the refresh
 * indicator and toast non-empty messages, while the three list loads ignore failures.
 */
package com.valberex.valberex.modules.school.api;

import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.home.data.SpecialListFetcher;
import com.valberex.valberex.modules.home.m.SpecialListRequest;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.modules.school.m.BaikeSchoolRequest;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.modules.school.m.SchoolClassDetailRequest;
import com.valberex.valberex.modules.school.m.SchoolClassDetailResponse;
import com.valberex.valberex.modules.school.m.SchoolClassProductRequest;
import com.valberex.valberex.modules.school.m.SchoolClassProductResponse;
import com.valberex.valberex.modules.school.view.SchoolPageListener;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;

public class SchoolClassPresenter {

    /**
     * Each result field stays null until its first successful load. Later successes replace it
     * rather than merge into it, and a null payload leaves the old value in place.
     */
    private ArrayList<SchoolClassProductResponse> products;
    private ArrayList<BaikeSchoolResponse> baikeList;
    private ArrayList<BaikeSchoolResponse> actionList;
    private ArrayList<SpecialListResponse> specialList;

    private SchoolClassDetailResponse detail;

    /**
     * detailLoaded and productsLoaded become true once their load finishes, whether it succeeded
     * or failed, and nothing here sets them back to false.
     */
    private boolean detailLoaded = false;
    private boolean baikeLoaded = false;
    private boolean productsLoaded = false;

    private SchoolPageListener view;
    private int categoryId;

    /**
     * These query objects are built once and reused by every call, and their page is never changed
     * here. Each list load therefore asks for the first page again.
     */
    private BaikeSchoolRequest baikeRequest;
    private BaikeSchoolRequest actionRequest;
    private SpecialListRequest specialRequest;

    /**
     * 构造方法  SchoolClassPresenter对象
     *
     * @param view       SchoolPageListener对象
     * @param categoryId 类别的id
     * @param tag        标签
     */
    public SchoolClassPresenter(SchoolPageListener view, int categoryId, String tag) {

        this.view = view;
        this.categoryId = categoryId;

        // Entries of TYPE_BAIKE_KNOWLEDGE for this category, five per page.
        baikeRequest = new BaikeSchoolRequest();
        baikeRequest.page = 1;
        baikeRequest.page_size = 5;
        baikeRequest.baike_type = BaikeSchoolRequest.TYPE_BAIKE_KNOWLEDGE;
        baikeRequest.category_id = categoryId;

        // Entries of TYPE_BAIKE_UTENSIL for the same category, three per page.
        actionRequest = new BaikeSchoolRequest();
        actionRequest.page = 1;
        actionRequest.page_size = 3;
        actionRequest.baike_type = BaikeSchoolRequest.TYPE_BAIKE_UTENSIL;
        actionRequest.category_id = categoryId;

        // The special list request carries the constructor's tag string instead of categoryId,
        // three per page.
        specialRequest = new SpecialListRequest();
        specialRequest.page = 1;
        specialRequest.page_size = 3;
        specialRequest.tag = tag;
    }

    public SchoolClassDetailResponse getDetail() {
        return detail;
    }

    public ArrayList<SchoolClassProductResponse> getProducts() {
        return products;
    }

    public ArrayList<BaikeSchoolResponse> getBaikeList() {
        return baikeList;
    }

    public ArrayList<BaikeSchoolResponse> getActionList() {
        return actionList;
    }

    public ArrayList<SpecialListResponse> getSpecialList() {
        return specialList;
    }

    /**
     * 加载类别详情
     * @param tag
     */
    public void loadDetail(String tag) {
        // A categoryId of 0 or below sends nothing. No callback runs, onRefreshFinished is not
        // called, and getDetail stays null.
        if (categoryId > 0) {
            SchoolClassDetailRequest request = new SchoolClassDetailRequest(categoryId);
            SchoolClassDetailApi.loadCategoryDetail(request, new DetailCallback(), tag);
        }
    }

    /**
     * 加载百科列表
     * @param tag
     */
    public void loadBaikeList(String tag) {
        BaikeSchoolListApi.loadBaikeList(baikeRequest, new BaikeListCallback(), tag);
    }

    /**
     * 加载动作列表
     * @param tag
     */
    public void loadActionList(String tag) {
        // Uses the same API as loadBaikeList but a different request object and callback, so the
        // two lists are stored in separate fields.
        BaikeSchoolListApi.loadBaikeList(actionRequest, new ActionListCallback(), tag);
    }

    /**
     * 加载专题列表
     * @param tag
     */
    public void loadSpecialList(String tag) {
        SpecialListFetcher.fetch(specialRequest, new SpecialListCallback(), tag);
    }

    /**
     * 加载类别产品
     * @param tag
     */
    public void loadProducts(String tag) {
        // This has the same guard as loadDetail: without a positive categoryId no request is made
        // and the view is never told that this load ended.
        if (categoryId > 0) {
            SchoolClassProductRequest request = new SchoolClassProductRequest(categoryId, 1, 4);
            SchoolClassProductApi.loadCategoryProducts(request, new ProductListCallback(), tag);
        }
    }

    /**
     * The refresh indicator ends on both success and failure. onDetailLoaded is called only after a
     * success.
     */
    private void finishDetailLoad(boolean isSuccess) {
        detailLoaded = true;
        if (view != null) {
            // Detail and products each call onRefreshFinished, so a page that loads both gets two
            // calls, one per finished load, in whatever order the replies arrive.
            view.onRefreshFinished();
            if (isSuccess) {
                view.onDetailLoaded();
            }
        }
    }

    /**
     * As with the detail, the refresh always ends, and onProductsLoaded is called only when
     * products arrived.
     */
    private void finishProductsLoad(boolean isSuccess) {
        productsLoaded = true;
        if (view != null) {
            view.onRefreshFinished();
            if (isSuccess) {
                view.onProductsLoaded();
            }
        }
    }

    private class ProductListCallback implements ResultCallback<ArrayList<SchoolClassProductResponse>> {
        @Override
        public void onFailure(int statusCode, String info) {

            finishProductsLoad(false);
            // Null or empty messages are skipped so no blank toast appears. Otherwise the server
            // message, or the API's fixed error string, is shown.
            if (!TextUtils.isEmpty(info)) {
                ToastUtil.showToast(MyApplication.getInstance(), info);
            }
        }

        @Override
        public void onError(int statusCode, String info) {

            finishProductsLoad(false);
            if (!TextUtils.isEmpty(info)) {
                ToastUtil.showToast(MyApplication.getInstance(), info);
            }
        }

        @Override
        public void onSuccess(ArrayList<SchoolClassProductResponse> response) {
            // SchoolClassProductApi routes null data to onError, so this check only guards against
            // a null from another caller. In that case the previous products are kept, and the
            // view is still told loading succeeded.
            if (response != null) {
                products = response;
            }
            finishProductsLoad(true);
        }
    }

    private class DetailCallback implements ResultCallback<SchoolClassDetailResponse> {
        @Override
        public void onFailure(int statusCode, String info) {

            finishDetailLoad(false);
            if (!TextUtils.isEmpty(info)) {
                ToastUtil.showToast(MyApplication.getInstance(), info);
            }
        }

        @Override
        public void onError(int statusCode, String info) {

            finishDetailLoad(false);
            if (!TextUtils.isEmpty(info)) {
                ToastUtil.showToast(MyApplication.getInstance(), info);
            }

        }

        @Override
        public void onSuccess(SchoolClassDetailResponse response) {
            // The detail field is assigned before finishDetailLoad, so onDetailLoaded can read it
            // through getDetail.
            if (response != null) {
                detail = response;
            }
            finishDetailLoad(true);
        }
    }

    private class BaikeListCallback implements ResultCallback<ArrayList<BaikeSchoolResponse>> {

        /**
         * Failures of the knowledge list are dropped: baikeList keeps its previous value, no toast
         * is shown and the view gets no call.
         */
        @Override
        public void onFailure(int statusCode, String info) {
        }

        @Override
        public void onError(int statusCode, String info) {
        }

        @Override
        public void onSuccess(ArrayList<BaikeSchoolResponse> response) {
            if (response != null) {
                baikeList = response;
            }

            // onBaikeListLoaded runs after the assignment, so getBaikeList already returns the new
            // entries inside the hook.
            if (view != null) {
                view.onBaikeListLoaded();
            }
        }
    }

    private class ActionListCallback implements ResultCallback<ArrayList<BaikeSchoolResponse>> {

        @Override
        public void onFailure(int statusCode, String info) {
        }

        @Override
        public void onError(int statusCode, String info) {
        }

        @Override
        public void onSuccess(ArrayList<BaikeSchoolResponse> response) {
            // The action list uses the same rules as the knowledge list: a null response keeps the
            // old actionList, but the view is still notified.
            if (response != null) {
                actionList = response;
            }

            if (view != null) {
                view.onActionListLoaded();
            }
        }
    }

    private class SpecialListCallback implements ResultCallback<ArrayList<SpecialListResponse>> {

        @Override
        public void onFailure(int statusCode, String info) {
        }

        @Override
        public void onError(int statusCode, String info) {
        }

        @Override
        public void onSuccess(ArrayList<SpecialListResponse> response) {
            // This is the same handling as the two baike lists, for the special list fetched
            // through SpecialListFetcher.
            if (response != null) {
                specialList = response;
            }

            if (view != null) {
                view.onSpecialListLoaded();
            }
        }
    }

}
