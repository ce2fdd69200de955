/*
 * Loads, edits and saves the user's profile for a detail screen. loadDetail checks the session and
 * fetches the profile. LoadCallback then keeps the returned object as the editable detail, plus a
 * clone as the last saved state. The getters and setters read and change detail, and isDirty
 * compares it with the saved copy. saveDetail sends name, sex, province and city; SaveCallback
 * then refreshes the saved copy and the cached name and picture in PrefsUtil. Any getter, setter
 * or save before a successful load returns defaults or does nothing.
 */
package com.valberex.valberex.modules.mine.api;

import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.UserDetailRequest;
import com.valberex.valberex.modules.mine.m.UserDetailResponse;
import com.valberex.valberex.modules.mine.m.UserDetailSaveRequest;
import com.valberex.valberex.modules.mine.m.UserDetailSaveResponse;
import com.valberex.valberex.modules.mine.v.UserDetailView;
import com.valberex.valberex.prefs.PrefsUtil;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;

public class UserDetailPresenter {
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, "MineDetailActivityProcess");
    public UserDetailView view;

    /**
     * savedDetail is the snapshot from the last successful load or save; detail is the working
     * copy that the setters change.
     */
    private UserDetailResponse savedDetail;
    private UserDetailResponse detail;

    public UserDetailPresenter(UserDetailView detailView) {
        view = detailView;
    }

    public void loadDetail(String tag) {
        int userId = UserSession.getInstance().getUserId();
        // With no user id the fetch is skipped; the view's loading indicator is hidden and a login
        // toast is shown.
        if (userId <= 0) {
            if (view != null) {
                view.hideLoading();
            }
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
            return;
        }

        String token = UserSession.getInstance().getToken();
        // An empty token stops the load the same way, with a different message.
        if (TextUtils.isEmpty(token)) {
            if (view != null) {
                view.hideLoading();
            }
            ToastUtil.showToast(MyApplication.getInstance(), R.string.user_info_error);
            return;
        }

        UserDetailRequest detailRequest = new UserDetailRequest(userId, token);
        UserDetailApi.fetchUserDetail(detailRequest, new LoadCallback(), tag);
    }

    public void saveDetail(String tag) {
        // detail is null until a load has succeeded, so saving before that only hides the loading
        // view and shows an error toast.
        if (detail == null) {
            if (view != null) {
                view.hideLoading();
            }
            ToastUtil.showToast(MyApplication.getInstance(), "数据错误，无法保存");
            return;
        }

        // Only name, sex, province and city are sent with the session credentials; the picture and
        // other profile fields are not part of the save.
        UserDetailSaveRequest saveRequest = new UserDetailSaveRequest();
        saveRequest.user_id = UserSession.getInstance().getUserId();
        saveRequest.s_token = UserSession.getInstance().getToken();
        saveRequest.user_name = detail.user_name;
        saveRequest.user_sex = detail.user_sex;
        saveRequest.user_province = detail.user_province;
        saveRequest.user_city = detail.user_city;
        UserDetailSaveApi.saveUserDetail(saveRequest, new SaveCallback(), tag);
    }

    public boolean isDirty() {
        // Returns false before the first successful load, because savedDetail is still null;
        // afterwards the result depends on isUserDetailEqual between the snapshot and the working
        // copy.
        return savedDetail != null && !savedDetail.isUserDetailEqual(detail);
    }

    public int getSex() {
        // Before a load, 0 is returned for sex and "" for the string fields.
        return detail != null ? detail.user_sex : 0;
    }

    public String getUserName() {
        return detail != null ? detail.user_name : "";
    }

    public void setSex(int sex) {
        // Setters do nothing until a load has set detail, so edits made earlier are lost.
        if (detail != null) {
            detail.user_sex = sex;
        }
    }

    public String getProvince() {
        return detail != null ? detail.user_province : "";
    }

    public String getCity() {
        return detail != null ? detail.user_city : "";
    }

    public void setUserName(String userName) {
        if (detail != null) {
            detail.user_name = userName;
        }
    }

    /**
     * 没有市，只有省，也可以设置
     */
    public void setProvince(String province) {
        // Province can be set on its own; city is not cleared or checked here.
        if (detail != null) {
            detail.user_province = province;
        }
    }

    public void setCity(String city) {
        if (detail != null) {
            detail.user_city = city;
        }
    }

    private class LoadCallback implements ResultCallback<UserDetailResponse> {

        @Override
        public void onFailure(int code, String message) {
            if (view != null) {
                view.hideLoading();
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (view != null) {
                view.hideLoading();
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onSuccess(UserDetailResponse response) {
            // A null response leaves detail and savedDetail unchanged, but the view is still told
            // to show it.
            if (response != null) {
                // The response object itself becomes the working copy, and savedDetail comes from
                // response.clone(), so later edits to detail are compared against that snapshot.
                detail = response;
                savedDetail = response.clone();

                // The cached name and picture are updated only with non-empty values, so an empty
                // field from the server keeps the previous cached value.
                if (!TextUtils.isEmpty(response.user_name)) {
                    PrefsUtil.setUserName(response.user_name);
                }
                if (!TextUtils.isEmpty(response.user_pic)) {
                    PrefsUtil.setUserPic(response.user_pic);
                }
            }

            if (view != null) {
                view.hideLoading();
                // showUserDetail is called even when response is null, so the view must handle a
                // null argument.
                view.showUserDetail(response);
            }
        }
    }

    private class SaveCallback implements ResultCallback<UserDetailSaveResponse> {

        @Override
        public void onFailure(int code, String message) {
            if (view != null) {
                view.hideLoading();
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (view != null) {
                view.hideLoading();
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(MyApplication.getInstance(), message);
            }
        }

        @Override
        public void onSuccess(UserDetailSaveResponse response) {
            // After a save, the snapshot is taken again from detail, so later isDirty checks
            // compare against what was just sent.
            savedDetail = detail.clone();

            // Unlike the load path, both values are written without an emptiness check; user_pic
            // comes from the loaded profile, since saving never changes it.
            PrefsUtil.setUserName(savedDetail.user_name);
            PrefsUtil.setUserPic(savedDetail.user_pic);

            if (view != null) {
                view.hideLoading();
                // The view is told the profile changed and then redraws its save button, which can
                // read isDirty against the new snapshot.
                view.onProfileUpdated();
                view.refreshSaveButton();
            }
            ToastUtil.showToast(MyApplication.getInstance(), "保存成功");
        }
    }
}
