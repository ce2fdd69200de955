/*
 * Loads one exercise's detail and its related knowledge list on behalf of a single view callback.
 * setExeId sets the same id on both requests and must come before either load. loadDetail also
 * stamps the current session's user id. The two loads run independently, each with its own
 * callback. A successful load stores any non-null result, and every completion calls
 * onRefreshFinished. After a success, showDetail or refreshKnowledge follows so the view can read
 * the result back through the getters.
 */
package com.valberex.valberex.modules.exercise.api;

import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.m.ExerciseBaikeListRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseDetailRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseDetailResponse;
import com.valberex.valberex.modules.exercise.v.ExerciseDataCallback;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;

import java.util.ArrayList;

public class ExerciseDetailPresenter {

    /**
     * May be null, in which case results are still stored but nobody is told.
     */
    private ExerciseDataCallback view;
    private ExerciseDetailRequest detailRequest;
    private ExerciseBaikeListRequest baikeRequest;
    /**
     * Holds the last non-null detail. A failure or a null result leaves the previous value, or
     * null if nothing has loaded yet.
     */
    private ExerciseDetailResponse detailResponse;
    private ArrayList<BaikeSchoolResponse> baikeList;

    public ExerciseDetailPresenter(ExerciseDataCallback view) {
        this.view = view;

        detailRequest = new ExerciseDetailRequest();
        baikeRequest = new ExerciseBaikeListRequest();
    }

    /**
     * Both requests share one id, so a single call sets up the detail and knowledge loads
     * together.
     */
    public void setExeId(int exeId) {
        detailRequest.exe_id = exeId;
        baikeRequest.exe_id = exeId;
    }

    public ExerciseDetailResponse getDetailResponse() {
        return detailResponse;
    }

    public ArrayList<BaikeSchoolResponse> getBaikeList() {
        return baikeList;
    }

    public void loadDetail(String tag) {
        // The user id is read at each call, so a change of session between loads is picked up.
        detailRequest.user_id = UserSession.getInstance().getUserId();
        ExerciseDetailApi.fetchDetail(detailRequest, new DetailCallback(), tag);
    }

    public void loadBaike(String tag) {
        BaikeListApi.fetchBaikeList(baikeRequest, new BaikeCallback(), tag);
    }

    private class DetailCallback implements ResultCallback<ExerciseDetailResponse> {

        @Override
        public void onFailure(int resultCode, String message) {
            onDetailLoaded(false);
        }

        @Override
        public void onError(int errorType, String message) {
            onDetailLoaded(false);
        }

        @Override
        public void onSuccess(ExerciseDetailResponse t) {
            // A null result still counts as success, so showDetail may run while getDetailResponse
            // is null or stale.
            if (t != null) {
                detailResponse = t;
            }
            onDetailLoaded(true);
        }

    }

    private class BaikeCallback implements ResultCallback<ArrayList<BaikeSchoolResponse>> {

        @Override
        public void onFailure(int resultCode, String message) {
            onBaikeLoaded(false);
        }

        @Override
        public void onError(int errorType, String message) {
            onBaikeLoaded(false);
        }

        @Override
        public void onSuccess(ArrayList<BaikeSchoolResponse> t) {
            // As with the detail, a null list keeps the previous one, yet refreshKnowledge still
            // runs.
            if (t != null) {
                baikeList = t;
            }
            onBaikeLoaded(true);
        }

    }

    /**
     * Failures and errors only end the refresh indicator, and success also asks the view to redraw
     * the detail.
     */
    private void onDetailLoaded(boolean showView) {
        if (view != null) {
            view.onRefreshFinished();
            if (showView) {
                view.showDetail();
            }
        }
    }

    /**
     * Ends the refresh for the knowledge load and, only on success, asks the view to redraw the
     * knowledge section.
     */
    public void onBaikeLoaded(boolean showView) {
        if (view != null) {
            view.onRefreshFinished();
            if (showView) {
                view.refreshKnowledge();
            }
        }
    }
}
