/*
 * Checks the product id and the login session, builds a collect request, sends it through
 * CollectRequestSender and reflects the outcome on an optional ProductDetailView. buildRequest
 * shows a toast and returns null when a check fails, so callers must test for null before calling
 * collect. Each collect call creates a new CollectCallback holding an optional list position. That
 * position decides whether the view updates the single-product state or a list row. Without a
 * view, only toasts are shown. openBuyLink opens a purchase URL outside the app.
 */
package com.valberex.valberex.modules.product.collect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.product.m.AddProductCollectRequest;
import com.valberex.valberex.modules.product.m.AddProductCollectResponse;
import com.valberex.valberex.modules.product.view.ProductDetailView;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;

/**
 * 收藏相关
 */
public class ProductCollectPresenter {
    /**
     * Stays null when the no-argument constructor is used; every callback method checks it before
     * touching the view.
     */
    private ProductDetailView view;

    public ProductCollectPresenter() {

    }

    public ProductCollectPresenter(ProductDetailView view) {
        this.view = view;
    }

    /**
     * 构造收藏请求对象
     */
    public AddProductCollectRequest buildRequest(int product_id) {
        AddProductCollectRequest request = null;
        // The checks run in order: product id, then user id, then token. The first one that fails
        // shows its toast and returns null. For example, product_id 0 gives client_data_error
        // without reading the session at all.
        if (product_id <= 0) {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
            return null;
        }
        int userId = UserSession.getInstance().getUserId();
        if (userId <= 0) {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
            return null;
        }
        String token = UserSession.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_login_agin);
            return null;
        }

        request = new AddProductCollectRequest();
        request.user_id = userId;
        request.s_token = token;
        // A new p_token is generated on each buildRequest call, while user and token come from the
        // current session.
        request.p_token = UniqueIdGenerator.generate();
        request.product_id = product_id;
        return request;
    }

    /**
     * No position is passed, so the callback keeps -1 and updates the single-product collect
     * state.
     */
    public void collect(AddProductCollectRequest request, String tag) {
        CollectRequestSender.send(request, new CollectCallback(), tag);
    }

    /**
     * 收藏列表中某一位置的商品
     */
    public void collect(AddProductCollectRequest request, int position, String tag) {
        CollectRequestSender.send(request, new CollectCallback(position), tag);
    }

    /**
     * A position of -1 marks the single-product case. Any other value picks onSwitched, the list form of
     * setCollectState, so a real list index of -1 would be treated as no position.
     */
    private class CollectCallback
            implements com.valberex.valberex.base.ResultCallback<AddProductCollectResponse> {
        private int position = -1;
        public CollectCallback() {}

        public CollectCallback(int position) {
            this.position = position;

        }

        @Override
        public void onFailure(int code, String msg) {
            if (view != null) {
                view.dismissLoading();
                // 210: already collected, so it shows as collected; any other failure leaves the
                // state as it is.
                if (210 == code) {
                    if (-1 == position)
                        view.setCollectState(1);
                    else
                        view.onSwitched(1, position);
                }
            }

            // The server message is toasted whenever it is non-empty, whether or not a view is
            // attached.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            ToastUtil.showToast(MyApplication.getInstance(), msg);
        }

        @Override
        public void onError(int code, String msg) {
            // As sent by CollectRequestSender, this arrives with code 0 and the http_error text.
            // The collect state is left unchanged.
            if (view != null) view.dismissLoading();

            if (TextUtils.isEmpty(msg)) {
                return;
            }
            ToastUtil.showToast(MyApplication.getInstance(), msg);
        }

        @Override
        public void onSuccess(AddProductCollectResponse response) {
            if (view != null) {
                view.dismissLoading();
                // onToggle(true) is reached only on success, not on the 210 already-collected path
                // in onFailure.
                view.onToggle(true);
                if (-1 == position)
                    view.setCollectState(1);
                else
                    view.onSwitched(1, position);
            }

            // The success toast is shown even when no view is attached.
            ToastUtil.showToast(MyApplication.getInstance(), "收藏成功");
        }
    }

    /**
     * 打开调向购买网站的链接
     */
    public void openBuyLink(Activity activity, String url) {
        // A null or empty url shows a toast and starts nothing.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The view intent is started in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(MyApplication.getInstance(), "链接不存在，无法跳转到购买界面");
        }
    }

}
