/*
 * Loads the three sections of the school main screen, categories, exercises and a paged baike
 * list, and reports each back to SchoolMainView. Each load clears its flag and starts an API call,
 * and its callback stores the result and calls the matching finish method. That method ends the
 * refresh and, on success, tells the view to update one adapter. Baike pages are kept in a map
 * keyed by page number and joined by getAllBaike, while baikeRequest.page moves ahead only after a
 * full page.
 */
package com.valberex.valberex.modules.school.api;

import android.support.v4.util.ArrayMap;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.api.ExerciseTrainListFetcher;
import com.valberex.valberex.modules.exercise.m.ExerciseSearchListRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseSearchListResponse;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.school.m.BaikeSchoolRequest;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.valberex.valberex.modules.school.m.SchoolClassRequest;
import com.valberex.valberex.modules.school.m.SchoolClassResponse;
import com.valberex.valberex.modules.school.view.SchoolMainView;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class SchoolPresenter {

    private ArrayList<SchoolClassResponse> classList;
    private ArrayList<ExerciseSearchListResponse> exerciseList;
    /**
     * Holds one list per page number as a string key. Reloading a page overwrites its entry, and a
     * reset leaves higher pages in place.
     */
    private Map<String, ArrayList<BaikeSchoolResponse>> baikeMap;
    private BaikeSchoolRequest baikeRequest;
    private ExerciseSearchListRequest exerciseRequest;
    private boolean exerciseLoaded = false;
    private boolean classLoaded = false;
    private boolean baikeLoaded = false;

    /**
     * This is the page whose reply is awaited. loadBaike sets it, and addBaikePage uses it as the
     * map key and to decide whether to advance baikeRequest.
     */
    private int page = 1;
    private SchoolMainView view;

    /**
     * 构造函数    SchoolMainView
     * @param view 页面列表
     */
    public SchoolPresenter(SchoolMainView view) {
        this.view = view;
        baikeRequest = new BaikeSchoolRequest();
        baikeRequest.page = 1;
        baikeRequest.page_size = 5;
        baikeRequest.baike_type = BaikeSchoolRequest.TYPE_BAIKE_CHOICE;

        exerciseRequest = new ExerciseSearchListRequest();
    }

    public ArrayList<SchoolClassResponse> getClassList() {
        return classList;
    }

    public ArrayList<ExerciseSearchListResponse> getExerciseList() {
        // Before any successful load, the list holds a single entry with id -1 and a fixed label,
        // so the view gets a non-empty list. A later success replaces it.
        if (exerciseList == null) {
            exerciseList = new ArrayList<ExerciseSearchListResponse>();
            exerciseList.add(new ExerciseSearchListResponse(-1, "小麦"));
        }
        return exerciseList;
    }

    private Map<String, ArrayList<BaikeSchoolResponse>> getBaikeMap() {
        if (baikeMap == null) {
            baikeMap = new ArrayMap<String, ArrayList<BaikeSchoolResponse>>();
        }
        return baikeMap;
    }

    public ArrayList<BaikeSchoolResponse> getAllBaike() {
        ArrayList<BaikeSchoolResponse> composeList = new ArrayList<BaikeSchoolResponse>();
        ArrayList<ArrayList<BaikeSchoolResponse>> resultList = new ArrayList<ArrayList<BaikeSchoolResponse>>();

        // Concatenates every stored page in the map's key iteration order. An empty map yields an
        // empty list.
        for (String page : getBaikeMap().keySet()) {
            composeList.addAll(getBaikeMap().get(page));
        }

        return composeList;
    }

    /**
     * 将百科列表加入到百科Map中，继续加载下一页
     * @param baikeList
     */
    private void addBaikePage(ArrayList<BaikeSchoolResponse> baikeList) {
        // A full page advances the cursor. After the first load, page 1 returns 5 of 5 and
        // baikeRequest.page goes from 1 to 2. A short or empty page shows the all-data toast
        // instead, and the next load asks for the same page again.
        if (baikeList != null) {
            if (baikeList.size() > 0) {
                getBaikeMap().put("" + page, baikeList);

                //可能还有下一页
                if (baikeList.size() == baikeRequest.page_size) {
                    // After a reset, page is 1 while baikeRequest.page may be 3. The test is then
                    // false, so a fresh page 1 does not push the cursor on. On the very first load
                    // both are 1 and it advances.
                    if (1 != page || 1 == baikeRequest.page) {
                        baikeRequest.page++;
                    }
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
                }
            } else {
                ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
            }
        }
    }

    public void loadClassList(String tag) {

        classLoaded = false;
        SchoolClassRequest request = new SchoolClassRequest();
        SchoolClassListApi.loadCategoryList(request, new ClassCallback(), tag);
    }

    public void loadExerciseList(String tag) {

        exerciseLoaded = false;
        // The user id is read again on every load, so a different signed-in user is picked up by
        // the next call.
        exerciseRequest.user_id = UserSession.getInstance().getUserId();
        ExerciseTrainListFetcher.requestTrainList(exerciseRequest, new ExerciseCallback(), tag);
    }

    public void loadBaike(String tag, boolean isReset) {
        // The flag is cleared first so isAllLoaded reads false until this load's callback has
        // finished.
        baikeLoaded = false;

        // A reset sends a fresh page-1 request and leaves baikeRequest untouched. Its result is
        // stored under page key 1.
        if (isReset) {
            page = 1;
            BaikeSchoolRequest request = new BaikeSchoolRequest();
            request.page = 1;
            request.page_size = 5;
            request.baike_type = BaikeSchoolRequest.TYPE_BAIKE_CHOICE;
            BaikeSchoolListApi.loadBaikeList(request, new BaikeCallback(), tag);
        } else {
            // The page that this reply belongs to is recorded before sending, because addBaikePage
            // advances baikeRequest.page when the reply arrives.
            page = baikeRequest.page;
            BaikeSchoolListApi.loadBaikeList(baikeRequest, new BaikeCallback(), tag);
        }
    }

    /**
     * 结束类列表的加载
     * @param isSuccess
     */
    private void finishClassLoad(boolean isSuccess) {

        classLoaded = true;
        if (view != null) {
            // onRefreshComplete runs on success and failure alike. Each finishing load calls it
            // once, so one refresh of all three sections gives the view three calls.
            view.onRefreshComplete();

            if (isSuccess) {
                view.updateSchoolClassAdapter();
            }
        }
    }

    /**
     * 结束练习列表的加载
     * @param isSuccess
     */
    private void finishExerciseLoad(boolean isSuccess) {

        exerciseLoaded = true;
        if (view != null) {
            view.onRefreshComplete();

            if (isSuccess) {
                view.updateSchoolActionAdapter();
            }
        }
    }

    /**
     * 结束百科列表的加载
     * @param isSuccess
     */
    private void finishBaikeLoad(boolean isSuccess) {

        baikeLoaded = true;
        if (view != null) {
            view.onRefreshComplete();

            if (isSuccess) {
                view.updateSchoolBaikeAdapter();
            }
        }
    }

    /**
     * True only if each of the three loads has finished, by success or failure, since its load
     * method last cleared the flag. Before any load, all three flags are false.
     */
    public boolean isAllLoaded() {
        return exerciseLoaded && classLoaded && baikeLoaded;
    }

    private class ClassCallback implements ResultCallback<ArrayList<SchoolClassResponse>> {

        @Override
        public void onFailure(int statusCode, String info) {

            finishClassLoad(false);
        }

        @Override
        public void onError(int statusCode, String info) {

            finishClassLoad(false);
        }

        @Override
        public void onSuccess(ArrayList<SchoolClassResponse> response) {

            // A null list keeps the previous classList, but the view is still told to update its
            // adapter.
            if (response != null) {
                classList = response;
            }
            finishClassLoad(true);
        }
    }

    private class ExerciseCallback implements ResultCallback<ArrayList<ExerciseSearchListResponse>> {
        @Override
        public void onFailure(int statusCode, String info) {

            finishExerciseLoad(false);
        }

        @Override
        public void onError(int statusCode, String info) {

            finishExerciseLoad(false);
        }

        @Override
        public void onSuccess(ArrayList<ExerciseSearchListResponse> response) {

            if (response != null) {
                exerciseList = response;
            }
            finishExerciseLoad(true);
        }
    }

    private class BaikeCallback implements ResultCallback<ArrayList<BaikeSchoolResponse>> {

        @Override
        public void onFailure(int statusCode, String info) {

            finishBaikeLoad(false);
        }

        @Override
        public void onError(int statusCode, String info) {

            finishBaikeLoad(false);
        }

        @Override
        public void onSuccess(ArrayList<BaikeSchoolResponse> response) {

            // addBaikePage runs before finishBaikeLoad, so the map already holds the new page when
            // the view is told to update. Failures add nothing and leave baikeRequest.page
            // unchanged.
            addBaikePage(response);
            finishBaikeLoad(true);
        }
    }

}
