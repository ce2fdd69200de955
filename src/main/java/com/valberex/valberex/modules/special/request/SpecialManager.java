/*
 * Coordinates the two loads behind a topic screen: the topic detail and its product list, both
 * keyed by the same top_id. Each load clears its own loaded flag when it is sent and sets it when
 * its callback arrives, on success or not. So isDataLoaded turns true only after both latest loads
 * have finished, even if they failed. On success with a view attached, the view gets
 * onRequestFinished followed by the data; a failure leaves earlier data in place and tells the
 * view nothing. setTopId should come before either load.
 */
package com.valberex.valberex.modules.special.request;

import android.text.TextUtils;

import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.special.m.SpecialDetailReponse;
import com.valberex.valberex.modules.special.m.SpecialDetailRequest;
import com.valberex.valberex.modules.special.m.SpecialProductReponse;
import com.valberex.valberex.modules.special.m.SpecialProductRequest;
import com.valberex.valberex.modules.special.view.SpecialDetailView;

import java.util.ArrayList;

public class SpecialManager {

	public SpecialDetailView view;

	private boolean detailLoaded = false;
	private boolean productsLoaded = false;

	private SpecialDetailReponse detail;
	private ArrayList<SpecialProductReponse> products;

	/**
	 * One request object per endpoint is reused by every load, so top_id and user_id persist
	 * between calls.
	 */
	private SpecialDetailRequest detailRequest;
	private SpecialProductRequest productRequest;

	public SpecialManager (SpecialDetailView view) {
		this.view = view;

		this.detailRequest = new SpecialDetailRequest();
		this.productRequest = new SpecialProductRequest();
	}

	/**
	 * With no view, callbacks still record data and flags but call nothing on a view.
	 */
	public void detachView() {
		this.attachView(null);
	}

	public void attachView (SpecialDetailView view) {
		this.view = view;
	}

	public ArrayList<SpecialProductReponse> getProducts () {
		return products;
	}

	public int getCollectCount () {
		// Parses collect_count as a decimal integer; with no detail yet, or an empty count, it
		// returns 0.
		if (null != detail && !TextUtils.isEmpty(detail.collect_count)) {
			return Integer.parseInt(detail.collect_count);
		}
		else {
			return 0;
		}
	}

	public boolean isDataLoaded () {
		return (detailLoaded && productsLoaded);
	}

	public void setTopId (int id) {
		detailRequest.top_id = id;
		productRequest.top_id = id;
	}

	public void loadDetail (String tag) {
		detailLoaded = false;
		// The user id is reread from the session on every load, so a login between loads is picked
		// up.
		detailRequest.user_id = UserSession.getInstance().getUserId();
		SpecialDetailRequests.loadDetail(detailRequest, new DetailCallback(), tag);
	}

	public void loadProducts (String tag) {
		productsLoaded = false;
		SpecialProductRequests.loadProducts(productRequest, new ProductsCallback(), tag);
	}

	private void onDetailLoaded (boolean success) {
		this.detailLoaded = true;
		if (success && view != null) {
			view.onRequestFinished();
			view.showSpecialDetail(detail);
		}
	}

	private void onProductsLoaded (boolean success) {
		this.productsLoaded = true;
		if (success && view != null) {
			view.onRequestFinished();
			view.showProducts(products);
		}
	}

	private class DetailCallback implements ResultCallback<SpecialDetailReponse> {

		@Override
		public void onFailure (int codeType, String errorMsg) {
			onDetailLoaded(false);
		}

		@Override
		public void onError (int codeType, String errorMsg) {
			onDetailLoaded(false);
		}

		@Override
		public void onSuccess (SpecialDetailReponse result) {
			// A null result keeps the earlier detail, though the load still counts as a success.
			if (result != null) {
				detail = result;
			}
			onDetailLoaded(true);
		}
	}

	private class ProductsCallback implements ResultCallback<ArrayList<SpecialProductReponse>> {

		@Override
		public void onFailure (int codeType, String errorMsg) {
			onProductsLoaded(false);
		}

		@Override
		public void onError (int codeType, String errorMsg) {
			onProductsLoaded(false);
		}

		@Override
		public void onSuccess (ArrayList<SpecialProductReponse> results) {
			products = results;
			onProductsLoaded(true);
		}
	}
}
