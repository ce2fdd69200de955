/*
 * Drives the exercise screen: it starts the subject search, the paged normal list and the collect
 * call, keeps their results, and reports back to an ExerciseDetailView. Each load clears its idle
 * flag before the request and sets it again on every callback path, so isIdle is false while
 * either request is pending. Normal-list pages are stored by page number and merged on demand.
 * Collecting takes buildCollectRequest first, and collectExercise ignores the null that method
 * returns on failure.
 */
package com.valberex.valberex.modules.exercise.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.exercise.m.AddCollectExerciseRequest;
import com.valberex.valberex.modules.exercise.m.AddCollectExerciseResponse;
import com.valberex.valberex.modules.exercise.m.ExerciseNormalListRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseNormalListResponse;
import com.valberex.valberex.modules.exercise.m.ExerciseSearchListRequest;
import com.valberex.valberex.modules.exercise.m.ExerciseSearchListResponse;
import com.valberex.valberex.modules.exercise.v.ExerciseDetailView;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class ExercisePresenter {

	private boolean searchIdle = true;
	private boolean normalIdle = true;
	/**
	 * Page the pending normal-list load asked for; read when the response arrives, to key the
	 * stored page.
	 */
	private int requestPage = 1;

	private ArrayList<ExerciseSearchListResponse> searchResults;
	/**
	 * Keyed by page number as text, such as "1" or "2"; loading the same page again replaces its
	 * entry.
	 */
	private Map<String, ArrayList<ExerciseNormalListResponse>> normalResultsByPage;

	private ExerciseSearchListRequest searchRequest;
	private ExerciseNormalListRequest normalRequest;

	private ExerciseDetailView view;

	public boolean isIdle() {
		return searchIdle && normalIdle;
	}

	public ExercisePresenter(ExerciseDetailView view) {
		this.view = view;
	}

	/**
	 * Until a search succeeds, this returns a one-item list with id -1 as a default subject. That
	 * list is kept until a non-empty result replaces it.
	 */
	public ArrayList<ExerciseSearchListResponse> getSearchSubjects() {
		//data from server may be null
		if (null == searchResults) {
			searchResults = new ArrayList<ExerciseSearchListResponse>();
			searchResults.add(new ExerciseSearchListResponse(-1, "星禾"));
		}
		return searchResults;
	}
	
	/**
	 * Unlike getSearchSubjects, this returns null when no search has succeeded and no default has
	 * been made.
	 */
	public ArrayList<ExerciseSearchListResponse> getCachedSearchSubjects() {
		return searchResults;
	}
	
	public void collectExercise(AddCollectExerciseRequest request, String tag) {
		if(null != request) {
			CollectExerciseApi.collect(request, new CollectCallback(), tag);
		}
	}
	/**
	 * The request object is reused, and only user_id and subject are refreshed; the user id is
	 * read from the session on each call.
	 */
	public void searchSubjects(String tag, String subject) {
		if (null == searchRequest) {
			searchRequest = new ExerciseSearchListRequest();
		}
		searchIdle = false;
		searchRequest.user_id = UserSession.getInstance().getUserId();
		searchRequest.subject = subject;

		ExerciseTrainListFetcher.requestTrainList(searchRequest, new SearchCallback(), tag);
	}

	/**
	 * A refresh sends a new page-1 request and leaves normalRequest.page alone, so paging can go
	 * on where it stopped. A non-refresh load sends normalRequest as it stands.
	 */
	public void loadNormalList(String tag, boolean refresh) {
		if (null == normalRequest) {
			normalRequest = new ExerciseNormalListRequest();
			normalRequest.page = 1;
			normalRequest.page_size = 5;
		}
		normalIdle = false;
		if (refresh) {
			requestPage = 1;
			NormalListApi.fetchNormalList(new ExerciseNormalListRequest(1, 5), new NormalListCallback(), tag);
		} else {
			requestPage = normalRequest.page;
			NormalListApi.fetchNormalList(normalRequest, new NormalListCallback(), tag);
		}
	}

	private class SearchCallback implements ResultCallback<ArrayList<ExerciseSearchListResponse>> {

		@Override
		public void onFailure(int code, String msg) {
			onSearchFinished(false);
		}

		@Override
		public void onError(int code, String msg) {
			onSearchFinished(false);
		}

		@Override
		public void onSuccess(ArrayList<ExerciseSearchListResponse> data) {
			if(null != data && data.size() > 0) {
				searchResults = data;
			}
			onSearchFinished(true);
		}
	}

	private class NormalListCallback implements ResultCallback<ArrayList<ExerciseNormalListResponse>> {

		@Override
		public void onFailure(int code, String msg) {
			onNormalFinished(false);
		}

		@Override
		public void onError(int code, String msg) {
			onNormalFinished(false);
		}

		@Override
		public void onSuccess(ArrayList<ExerciseNormalListResponse> data) {
			onNormalPageLoaded(data);
			onNormalFinished(true);
		}
	}

	private class CollectCallback implements ResultCallback<AddCollectExerciseResponse> {

		@Override
		public void onFailure(int code, String msg) {
			if (null != view) {
				view.onLoadDismissed();
	            // A failure with code 210 still sets the view's collect status to 1, the same
	            // status a success sets.
	            if (210 == code) {
	            	//change the collect status
	            	view.onCollectChanged(1);
		        }
			}
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
		}

		@Override
		public void onError(int code, String msg) {
			if (null != view) {
				view.onLoadDismissed();
			}
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
		}

		@Override
		public void onSuccess(AddCollectExerciseResponse data) {
			if (null != view) {
				view.onLoadDismissed();
				view.onRefreshEnabled(true);
				
				//change the collect status
            	view.onCollectChanged(1);
			}
			ToastUtil.showToast(MyApplication.getInstance(), "收藏成功");
		}
	}
	
	/**
	 * Each check shows its own toast and returns null: exe_id must be positive, the session user
	 * id must be above zero, and a token must be present. p_token is generated fresh on every
	 * call.
	 */
	public AddCollectExerciseRequest buildCollectRequest(int exe_id) {
		AddCollectExerciseRequest request = null;
		if(exe_id <= 0) {
			ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
			return null;
		}
		int user_id = UserSession.getInstance().getUserId();
		if (user_id <= 0) {
			ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
			return null;
		}
		String token = UserSession.getInstance().getToken();
		if (TextUtils.isEmpty(token)) {
			ToastUtil.showToast(MyApplication.getInstance(), R.string.user_info_error);
			return null;
		}
        request =new AddCollectExerciseRequest();
        request.user_id = user_id;
        request.s_token = token;
        request.p_token = UniqueIdGenerator.generate();
        request.exe_id = exe_id;
		return request;
	}

	private void onSearchFinished(boolean success) {
		// The flag is reset before the view is told, so a view that calls isIdle from its callback
		// sees this request as done. onRefreshFinished runs on success and on failure.
		searchIdle = true;
		if (null != view) {
			view.onRefreshFinished();
			if (success) {
				view.onSubjectsLoaded();
			}
		}
	}

	private void onNormalFinished(boolean success) {
		normalIdle = true;
		if (null != view) {
			view.onRefreshFinished();
			if (success) {
				view.onNormalListLoaded();
			}
		}
	}

	private Map<String, ArrayList<ExerciseNormalListResponse>> getNormalResultsByPage() {
		if (null == normalResultsByPage) {
			normalResultsByPage = new ArrayMap<String, ArrayList<ExerciseNormalListResponse>>();
		}
		return normalResultsByPage;
	}

	/**
	 * Concatenates the stored pages, in the map's key iteration order, into a new list; an empty
	 * map gives an empty list.
	 */
	public ArrayList<ExerciseNormalListResponse> getAllNormalResults() {
		ArrayList<ExerciseNormalListResponse> allNormalResults = new ArrayList<ExerciseNormalListResponse>();

		ArrayList<ExerciseNormalListResponse> thisPageResults = new ArrayList<ExerciseNormalListResponse>();
		for (String key : getNormalResultsByPage().keySet()) {
			thisPageResults = getNormalResultsByPage().get(key);
			allNormalResults.addAll(thisPageResults);
		}
		return allNormalResults;
	}

	/**
	 * A page is stored only when it is non-empty. A full page (page_size, 5) advances
	 * normalRequest.page, while a shorter or empty page shows the all-loaded toast and leaves it.
	 * Trace: loading page 1 with 5 items makes page 2, and loading more with 5 items makes page 3.
	 * A refresh with 5 items then sees requestPage 1 and page 3, so there is no increment.
	 */
	private void onNormalPageLoaded(ArrayList<ExerciseNormalListResponse> data) {
		if (null != data) {
			if (data.size() > 0) {
				getNormalResultsByPage().put("" + requestPage, data);
				if (data.size() == normalRequest.page_size) {
					//a refresh reloads page 1; the paging request only advances
					//when it was not loaded as a refresh or is still on page 1
					if( 1==requestPage  && 1 != normalRequest.page) {
						//not plus
					} else {
						normalRequest.page++;
					}
				} else {
					ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
				}
			} else {
				ToastUtil.showToast(MyApplication.getInstance(), R.string.has_get_all_data_list);
			}
		}
	}
}
