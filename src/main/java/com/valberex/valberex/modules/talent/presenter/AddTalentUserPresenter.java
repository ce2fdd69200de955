/*
 * Sends a follow-talent request and reports the outcome to a TalentCollectView. addTalentUser
 * hands the request and the caller's tag to AttendTalentApi.attend, and AddTalentCallback turns
 * each outcome into a call to onAddFinished. Success and status 210 both count as followed. Every
 * outcome hides the view's progress bar, and a non-empty server error text is shown as a toast.
 */
package com.valberex.valberex.modules.talent.presenter;

import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.talent.m.AddentTalentUserRequest;
import com.valberex.valberex.modules.talent.m.TalentAttendResponse;
import com.valberex.valberex.modules.talent.view.TalentCollectView;
import com.valberex.valberex.widget.ToastUtil;

/**
 * 关注达人
 */

public class AddTalentUserPresenter {

    public TalentCollectView view;

    public AddTalentUserPresenter(TalentCollectView view) {
        this.view = view;
    }

    public void addTalentUser(AddentTalentUserRequest request, String tag) {
        // A new callback is made for each request, so each request's outcome only drives
        // onAddFinished for that request.
        AttendTalentApi.attend(request, new AddTalentCallback(), tag);
    }

    private class AddTalentCallback implements ResultCallback<TalentAttendResponse> {
        @Override
        public void onFailure(int status_code, String error) {
            // 210: talent already followed
            if (status_code == 210) {
                // Status 210 is treated as success, so the button still switches to the followed
                // state when the server says the follow already exists.
                onAddFinished(true);
            } else {
                onAddFinished(false);
            }

            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showToast(MyApplication.getInstance(), error);
            }
        }

        @Override
        public void onError(int status_code, String error) {
            onAddFinished(false);

            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showToast(MyApplication.getInstance(), error);
            }
        }

        @Override
        public void onSuccess(TalentAttendResponse result) {
            onAddFinished(true);

            ToastUtil.showToast(MyApplication.getInstance(), "关注成功");
        }
    }

    /**
     * The view is only told about a follow, never about a failure, so on failure the button keeps
     * its current state; a null view makes this a no-op.
     */
    private void onAddFinished(boolean hasCollected) {
        if (view != null) {
            view.setHideProgressBar();
            if (hasCollected) {
                view.setCollectTalentView(true);
            }
        }
    }
}
