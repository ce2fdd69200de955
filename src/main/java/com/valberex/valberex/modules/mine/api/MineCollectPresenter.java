/*
 * Drives the wish-list and favorites screens: it builds request objects, hands them to the
 * matching API classes, and turns each asynchronous result into toasts plus calls on the attached
 * view. The two list loads keep their request objects between calls, so the page number carried
 * inside them advances across successive loads until a refresh replaces them. The delete calls
 * build a fresh request every time. Every callback reads the shared view field when the result
 * arrives, so the view passed to setView receives onSuccess and onFinish, and a null view still
 * lets toasts show.
 */
package com.valberex.valberex.modules.mine.api;

import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.m.MineFavoriteDeleteRequest;
import com.valberex.valberex.modules.mine.m.MineFavoriteRequest;
import com.valberex.valberex.modules.mine.m.MineFavoriteRespone;
import com.valberex.valberex.modules.mine.m.MineWishDeleteRequest;
import com.valberex.valberex.modules.mine.m.MineWishRequest;
import com.valberex.valberex.modules.mine.m.MineWishResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;

public class MineCollectPresenter {
	/**
	 * Read by every inner callback at response time, not captured at request time, so replacing or
	 * clearing it affects requests already in flight.
	 */
	public com.valberex.valberex.modules.mine.v.ResultCallback view;
	
	private String className = getClass().getName();
	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi,className);
	
	private MineWishRequest wishRequest;
	private MineWishDeleteRequest wishDeleteRequest;
	private MineFavoriteRequest favoriteRequest;
	private MineFavoriteDeleteRequest favoriteDeleteRequest;

	
	public void setView(com.valberex.valberex.modules.mine.v.ResultCallback resultView){
		view = resultView;
	}
	
	/**
	 * Precondition: the first call must pass isRefresh true, because wishRequest is only created
	 * there and a later call reuses it. Integer.valueOf throws NumberFormatException on a null or
	 * non-numeric user_id.
	 */
	public void loadWishList(String user_id,String s_token,String p_token, boolean isRefresh){
		if(isRefresh){
			// A new request starts the paging over. A non-refresh call keeps the old object and
			// its page value, so the next page is asked for.
			wishRequest = new MineWishRequest();
		}
		wishRequest.user_id = Integer.valueOf(user_id);
		wishRequest.s_token = s_token;
		wishRequest.p_token = p_token;
		
		MineWishApi.fetchWishList(wishRequest, new WishListCallback(), className);
	}
	
	public class WishListCallback implements ResultCallback<ArrayList<MineWishResponse>>{

		@Override
		public void onFailure(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onError(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onSuccess(ArrayList<MineWishResponse> data) {
			// The log text keeps the code's own spelling.
			logger.logObject(className+" >> onSuncess ");
			
			// When data is null, neither onSuccess nor onFinish reaches the view, so anything
			// waiting for onFinish is not released on this path.
			if(data!=null){
				if(data.size()>0){ 
					// The page advances only after a non-empty batch. Starting from the request's
					// initial page, two non-empty responses move it on by two, while an empty
					// response leaves it unchanged so the same page would be asked for again.
					wishRequest.page++;
					// 处理数据
					if(view!=null){
						view.onSuccess(data);
					}
				}else{
					// 没数据
					if(view!=null){
						view.onSuccess(data);
					}
					// An empty batch is still passed to the view first, and then the user is told
					// that everything has been loaded.
					ToastUtil.showToast(MyApplication.getInstance(),R.string.has_get_all_data_list);
				}
				
				if(view!=null){
					view.onFinish();
				}
			}
		}
		
	}

	public void deleteWish(String user_id,String s_token,String p_token,int product_id){
		// Unlike the list loads, each delete builds its own request, so there is no shared state
		// between deletes.
		wishDeleteRequest = new MineWishDeleteRequest();
		wishDeleteRequest.user_id = Integer.valueOf(user_id);
		wishDeleteRequest.s_token = s_token;
		wishDeleteRequest.p_token = p_token;
		wishDeleteRequest.product_id = product_id;
		
		MineWishDeleteApi.deleteWish(wishDeleteRequest, new WishDeleteCallback(), className);
	}
	public class WishDeleteCallback implements ResultCallback<Object>{

		@Override
		public void onFailure(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onError(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onSuccess(Object data) {
			logger.logObject(className+" >> onSuncess ");
			
			if(view!=null){
				view.onSuccess(data);
			}
			
			if(view!=null){
				view.onFinish();
			}
			
		}
		
	}

	/**
	 * Same contract as loadWishList: the first call needs isRefresh true to create
	 * favoriteRequest, and its page persists between non-refresh calls.
	 */
	public void loadFavoriteList(String user_id,String s_token,String p_token,boolean isRefresh){
		if(isRefresh){
			favoriteRequest = new MineFavoriteRequest();
		}
		favoriteRequest.user_id = Integer.valueOf(user_id);
		favoriteRequest.s_token = s_token;
		favoriteRequest.p_token = p_token;
		
		MineFavoriteListApi.getFavoriteList(favoriteRequest, new FavoriteListCallback(), className);
	}
	
	public class FavoriteListCallback implements ResultCallback<ArrayList<MineFavoriteRespone>>{

		@Override
		public void onFailure(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onError(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onSuccess(ArrayList<MineFavoriteRespone> data) {
			logger.logObject(className+" >> onSuncess ");
			
			if(data!=null){
				if(data.size()>0){ 
					// Advances paging only on a non-empty batch, mirroring the wish list.
					favoriteRequest.page++;
					// 处理数据
					if(view!=null){
						view.onSuccess(data);
					}
				}else{
					// 没数据
					if(view!=null){
						view.onSuccess(data);
					}
					ToastUtil.showToast(MyApplication.getInstance(),R.string.has_get_all_data_list);
				}
				
				if(view!=null){
					view.onFinish();
				}
			}
		}
		
	}

	public void deleteFavorite(String user_id,String s_token,String p_token,int id){
		favoriteDeleteRequest = new MineFavoriteDeleteRequest();
		favoriteDeleteRequest.user_id = Integer.valueOf(user_id);
		favoriteDeleteRequest.s_token = s_token;
		favoriteDeleteRequest.p_token = p_token;
		favoriteDeleteRequest.id = id;
		
		MineFavoriteDeleteApi.deleteFavorite(favoriteDeleteRequest, new FavoriteDeleteCallback(), className);
	}
	public class FavoriteDeleteCallback implements ResultCallback<Object>{

		@Override
		public void onFailure(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onError(int code, String msg) {
			if(!TextUtils.isEmpty(msg)){
				ToastUtil.showToast(MyApplication.getInstance(), msg);
			}
			
			if(view!=null){
				view.onFinish();
			}
		}

		@Override
		public void onSuccess(Object data) {
			logger.logObject(className+" >> onSuncess ");
			
			if(view!=null){
				view.onSuccess(data);
			}
			
			if(view!=null){
				view.onFinish();
			}
			
		}
		
	}	
}
