/*
 * Drives one product screen's requests: a paged product list, one product's detail, its reviews,
 * its content and a list of liked products, each sent through its own Api class with the class
 * name as tag. Every success goes to the one shared view through view.onSuccess with a different
 * payload type, so the view has to tell them apart by type. Failures and errors only show a toast.
 * The product list keeps its request between calls, and each non-empty page advances the page
 * number that the next non-reload load sends.
 */
package com.valberex.valberex.modules.classification.api;

import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.m.BaikeProductInfo;
import com.valberex.valberex.modules.classification.m.ClassificationProductListRequest;
import com.valberex.valberex.modules.classification.m.ClassificationProductListRequestchild;
import com.valberex.valberex.modules.classification.m.ClassificationProductListResponse;
import com.valberex.valberex.modules.classification.m.ProductContentDetailRequest;
import com.valberex.valberex.modules.classification.m.ProductContentDetailResponse;
import com.valberex.valberex.modules.classification.m.ProductLikeRequest;
import com.valberex.valberex.modules.classification.m.ReviewProductListRequest;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.product.m.ProductDetailRequest;
import com.valberex.valberex.modules.product.m.ProductDetailResponse;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassificationProductPresenter {
    /**
     * Public and replaceable through setCallback; every callback reads it when the reply arrives,
     * so replies after a swap go to the new view, and a null view turns successes into no-ops.
     */
    public com.valberex.valberex.modules.product.view.ResultCallback view;
    /**
     * Paging state shared by loadProducts, showProducts and ProductListCallback; it is assigned
     * only in the reload branch of loadProducts, so a reload has to come before any non-reload
     * load.
     */
    private ClassificationProductListRequest request;
    private int initialPage = 1;

    private String logTag = ClassificationProductPresenter.this.getClass().getName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, logTag);

    public ClassificationProductPresenter(com.valberex.valberex.modules.product.view.ResultCallback view) {
        this.view = view;
    }

    public void setCallback(com.valberex.valberex.modules.product.view.ResultCallback view) {
        this.view = view;
    }

    public void loadProducts(String search, List<ClassificationProductListRequestchild> filters, int order, boolean isReload) {
        String search_content;
        // A null or empty search is sent as a single space rather than an empty string.
        if (TextUtils.isEmpty(search)) {
            search_content = " ";
        } else {
            search_content = search;
        }
        logger.logObject(logTag + "请求产品列表----" + search_content);
        if (isReload) {
            // A reload replaces the stored request with a new one built from the search text,
            // filters, order and the fixed values 1 and 6, discarding whatever page count was
            // reached before.
            request = new ClassificationProductListRequest(search_content, filters, order,
                    1, 6);
           ProductListApi.fetchProductList(request, new ProductListCallback(), logTag);
        } else {
            // A non-reload call resends the stored request with the search, filters and order of
            // the last reload; the arguments of this call are used only in the log line above.
            ProductListApi.fetchProductList(request, new ProductListCallback(), logTag);
        }
    }

    private void showProducts(ArrayList<ClassificationProductListResponse> data) {
        // The logged page has already been advanced: for a non-empty reply to page 1 this logs 2,
        // because ProductListCallback increments page before calling here.
        logger.logObject(logTag + " >> modifyView " + request.page);
        if (view != null) {
            view.onSuccess(data);
        }
    }


    /**
     * 拉取商品
     *
     * @param product_id  产品id
     * @param distinct_id 未使用
     */
    public void requestProductDetail(String product_id, String distinct_id) {

        // The user id is read from UserSession at call time, not taken from an argument.
        ProductDetailRequest request = new ProductDetailRequest(product_id, UserSession.getInstance().getUserId());
        ProductDetailApi.fetchProductDetail(request, new ProductDetailCallback(), logTag);

    }


    /**
     * 拉评论列表
     *
     * @param product_id 产品id
     * @param userId     用户id
     */
    public void requestReviews(String product_id, String userId) {
        ReviewProductListRequest request = new ReviewProductListRequest();
        int user_id;
        // Null, empty or the literal text "null" become 0; anything else goes to Integer.valueOf,
        // so "42" gives 42 and a non-numeric id throws NumberFormatException on the caller's
        // thread.
        if (TextUtils.isEmpty(userId) || userId.equals("null") || userId.length() <= 0) {
            user_id = 0;

        } else {
            user_id = Integer.valueOf(userId);
        }
        int products_id;
        if (TextUtils.isEmpty(product_id) || product_id.equals("null") || product_id.length() <= 0) {
            products_id = 0;

        } else {
            products_id = Integer.valueOf(product_id);
        }
        request.user_id = user_id;
        request.product_id = products_id;
        // Reviews always ask for the first page of 5; there is no paging state for them.
        request.page = 1;
        request.page_size = 5;
        ReviewProductListApi.fetchProductReviews(request, new ReviewListCallback(), logTag);
    }


    /**
     * 接收评论回复的回调
     */
    public class ReviewListCallback implements ResultCallback<ArrayList<ReviewBaikeListResponse>> {


        @Override
        public void onFailure(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onSuccess(ArrayList<ReviewBaikeListResponse> data) {
            logger.logObject(logTag + " >> onSuncess ");

            if (data != null && view != null) {
                view.onSuccess(data);
            }
        }
    }

    /**
     * 接收商品详情的回调
     */
    public class ProductDetailCallback implements ResultCallback<ProductDetailResponse> {


        @Override
        public void onFailure(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onSuccess(ProductDetailResponse data) {
            logger.logObject(logTag + " >> onSuncess ");

            if (data != null && view != null) {
                // This is the only callback besides the product list that calls onFinish, and it
                // does so only on success; detail failures and errors end without onFinish.
                view.onSuccess(data);
                view.onFinish();
            }
        }
    }

    /**
     * 商品评论
     *
     * @param product_id 产品id
     */
    public void requestContent(String product_id) {
        ProductContentDetailRequest productRequest = new ProductContentDetailRequest();

        int productId;
        // Same parsing as for reviews: "null" or empty gives 0, and a non-numeric id throws.
        if (TextUtils.isEmpty(product_id) || product_id.equals("null") || product_id.length() <= 0) {
            productId = 0;

        } else {
            productId = Integer.valueOf(product_id);
        }

        productRequest.product_id = productId;


        ProductContentApi.fetchProductContent(productRequest, new ProductContentCallback(), logTag);
    }

    /**
     * 获取商品评论的回调
     */
    public class ProductContentCallback implements ResultCallback<ProductContentDetailResponse> {


        @Override
        public void onFailure(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onSuccess(ProductContentDetailResponse data) {
            logger.logObject(logTag + " >> onSuncess ");

            if (data != null && view != null) {
                view.onSuccess(data);
            }
        }
    }


    /**
     * 喜欢商品的回调
     */
    public class BaikeProductListCallback implements ResultCallback<ArrayList<BaikeProductInfo>> {


        @Override
        public void onFailure(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onSuccess(ArrayList<BaikeProductInfo> data) {
            logger.logObject(logTag + " >> onSuncess ");

            if (data != null && view != null) {
                view.onSuccess(data);
            }
        }
    }

    public void requestLikeProducts(String product_id) {
        ProductLikeRequest request = new ProductLikeRequest();
        int productId;
        if (TextUtils.isEmpty(product_id) || product_id.equals("null") || product_id.length() <= 0) {
            productId = 0;

        } else {
            productId = Integer.valueOf(product_id);
        }
        request.product_id = productId;


        // The reply arrives in BaikeProductListCallback, which passes the list to the same
        // view.onSuccess as every other request here.
        ProductLikeApi.fetchLikedProducts(request, new BaikeProductListCallback(), logTag);

    }

    /**
     * 具体发起请求的回调实现类
     */
    public class ProductListCallback implements ResultCallback<ArrayList<ClassificationProductListResponse>> {
        @Override
        public void onFailure(int errCode, String errMsg) {
            logger.logObject(logTag + " >> onFail");
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
            // List failures and errors still call onFinish, so the view gets onFinish after every
            // list reply that is delivered, whatever the outcome.
            if (view != null) {
                view.onFinish();
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            logger.logObject(logTag + " >> onError");
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
            if (view != null) {
                view.onFinish();
            }
        }

        @Override
        public void onSuccess(ArrayList<ClassificationProductListResponse> data) {
            logger.logObject(logTag + " >> onSuncess " + request.page);
            // A non-empty page advances request.page, so the next non-reload load asks for the
            // following page. For example, 6 items on page 3 move it to 4. An empty page leaves
            // page unchanged, shows the all-loaded toast and still passes the empty list to the
            // view, so loading again asks for the same page.
            if (data.size() > 0) {
                request.page++;
                showProducts(data);
            } else {
                showProducts(data);
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
            if (view != null) {
                view.onFinish();
            }
        }
    }
}
