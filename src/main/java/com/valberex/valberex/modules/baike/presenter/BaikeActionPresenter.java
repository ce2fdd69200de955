/*
 * Builds collect and praise requests for an article after checking the article id, the session's
 * user id and its token, then submits them through CollectApi and PraiseApi with a caller-supplied
 * tag. Callers first create a request and then pass it to collectBaike or praiseBaike; a failed
 * check yields null, and the submit method then does nothing, since the create method has already
 * shown a toast. Each callback hides progress on the view when one is attached, updates its count
 * or state, and shows the server's message.
 */
package com.valberex.valberex.modules.baike.presenter;

import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.baike.m.AddCollectBaikeRequest;
import com.valberex.valberex.modules.baike.m.AddCollectBaikeResponse;
import com.valberex.valberex.modules.baike.m.AddPraiseBaikeRequest;
import com.valberex.valberex.modules.baike.m.AddPraiseBaikeResponse;
import com.valberex.valberex.modules.baike.m.BaikeDetailResponse;
import com.valberex.valberex.modules.baike.view.BaikeActionView;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;

/**
 * Sends collect and praise actions for an article and reports every outcome back to the view.
 */
public class BaikeActionPresenter {
    /**
     * May be null; every callback checks it before use, so the toasts still appear when no view is
     * attached.
     */
    private BaikeActionView view;

    public BaikeActionPresenter(BaikeActionView view) {
        this.view = view;
    }

    /**
     * Runs the checks in order and stops at the first that fails, showing one toast and returning
     * null: a non-positive baike_id, then a non-positive session user id, then an empty token.
     * Example: baike_id 0 shows client_data_error, and the session is never read.
     */
    public AddCollectBaikeRequest createCollectRequest(int baike_id){
        AddCollectBaikeRequest request = null;
        if (baike_id <= 0){
            ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
        } else {
            int user_id = UserSession.getInstance().getUserId();
            if (user_id <= 0) {
                ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
            } else {
                String s_token = UserSession.getInstance().getToken();
                if (TextUtils.isEmpty(s_token)) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.user_info_error);
                } else {
                    request = new AddCollectBaikeRequest();
                    request.user_id = user_id;
                    request.s_token = s_token;
                    // p_token is generated anew for every request built, so two requests for the
                    // same article carry different values.
                    request.p_token = UniqueIdGenerator.generate();
                    request.baike_id = baike_id;
                }
            }
        }
        return request;
    }

    /**
     * Does nothing for null, so createCollectRequest's result can be passed straight in; in that
     * case no callback runs and hideProgress is never called.
     */
    public void collectBaike(AddCollectBaikeRequest request, String tag){
        if (request != null) {
            CollectApi.submit(request, new CollectCallback(), tag);
        }
    }

    /**
     * Same checks and order as createCollectRequest, except that an empty token shows
     * user_login_agin instead of user_info_error.
     */
    public AddPraiseBaikeRequest createPraiseRequest(int baike_id){
        AddPraiseBaikeRequest request = null;
        if (baike_id <= 0){
            ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
        } else {
            int user_id = UserSession.getInstance().getUserId();
            if (user_id <= 0) {
                ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
            } else {
                String s_token = UserSession.getInstance().getToken();
                if (TextUtils.isEmpty(s_token)) {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.user_login_agin);
                } else {
                    request = new AddPraiseBaikeRequest();
                    request.user_id = user_id;
                    request.s_token = s_token;
                    request.p_token = UniqueIdGenerator.generate();
                    request.baike_id = baike_id;
                }
            }
        }
        return request;
    }

    public void praiseBaike(AddPraiseBaikeRequest request, String tag){
        if (request != null) {
            PraiseApi.submit(request, new PraiseCallback(), tag);
        }
    }

    private class CollectCallback implements ResultCallback<AddCollectBaikeResponse>{
        @Override
        public void onFailure(int code, String msg) {
            // hideProgress is called on every outcome. Code 210 additionally marks the entry as
            // collected.
            if (view != null){
                view.hideProgress();
                // Unlike success, showCollectCount is not called for 210, so the count shown stays
                // as it was while the state turns to collected.
                if (code == 210){
                    view.setCollectState(BaikeDetailResponse.IS_COLLECT);
                }
            }
            // The server message is shown only when it is non-empty, so a failure with an empty
            // message gives no toast and only hides progress.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
            if (view != null){
                view.hideProgress();
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errorMsg);
            }
        }

        @Override
        public void onSuccess(AddCollectBaikeResponse result) {
            if (view != null){
                view.hideProgress();
                // On success the view shows one more collect and marks the entry as collected.
                view.showCollectCount(true);
                view.setCollectState(BaikeDetailResponse.IS_COLLECT);
            }
            // The success toast is shown even when no view is attached.
            ToastUtil.showToast(MyApplication.getInstance(), "收藏成功");
        }
    }

    /**
     * Mirrors CollectCallback for the praise count and state.
     */
    private class PraiseCallback implements ResultCallback<AddPraiseBaikeResponse>{
        @Override
        public void onFailure(int code, String msg) {
            if (view != null){
                view.hideProgress();
                // As with collect, code 210 sets the praised state without raising the praise
                // count.
                if (code == 210){
                    view.setPraiseState(BaikeDetailResponse.IS_PRAISE);
                }
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(MyApplication.getInstance(), msg);
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
            if (view != null){
                view.hideProgress();
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errorMsg);
            }
        }

        @Override
        public void onSuccess(AddPraiseBaikeResponse result) {
            if (view != null){
                view.hideProgress();
                // The count and state change only when a view is attached; the toast below is
                // shown regardless.
                view.showPraiseCount(true);
                view.setPraiseState(BaikeDetailResponse.IS_PRAISE);
            }
            ToastUtil.showToast(MyApplication.getInstance(), "点赞成功");
        }
    }
}
