/*
 * Shows the list of talents with pull-to-refresh, an empty-data layout with a reload button, and a
 * progress bar. TalentUserListPresenter fetches the users and calls back through
 * TalentUserListView: hideLoading ends the progress and refresh state, and updateList hands the
 * presenter's users to the adapter or shows the empty layout. The first load, pull-to-refresh and
 * the reload button all call loadUsers with the same tag. Tapping a row or a user opens
 * TalentUserDetailActivity with the "talent_user_id" extra, and tapping a product with a positive
 * id opens ProductDetailActivity.
 */
package com.valberex.valberex.modules.talent.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.talent.a.RecommendProductAdapter;
import com.valberex.valberex.modules.talent.a.TalentUserListAdapter;
import com.valberex.valberex.modules.talent.presenter.TalentUserListPresenter;
import com.valberex.valberex.modules.talent.m.TalentUserListResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

/**
 * 爱上美首页 达人列表
 */

public class TalentMainListActivity extends BaseNetActivity implements View.OnClickListener,
    TalentUserListAdapter.OnUserClickListener,
    RecommendProductAdapter.OnProductClickListener,TalentUserListView {

  public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TalentMainListActivity.class.getSimpleName());
  private PullToRefreshListView refreshListView;
  private ListView listView;

  private RelativeLayout emptyLayout;
  private ProgressBar progressBar;

  private TalentUserListPresenter presenter;

  private TalentUserListAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_talent_main_list);

    // The presenter must exist before initView and initListener, because initListener starts the
    // first load through it.
    presenter = new TalentUserListPresenter(this);

    initView();
    initListener();
    initData();
  }

  @Override
  protected void initView() {
    // add click listener
    findViewById(R.id.imgV_title_back).setOnClickListener(this);
    findViewById(R.id.btn_reload).setOnClickListener(this);

    ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_talent_main_list);

    emptyLayout = (RelativeLayout) findViewById(R.id.relLay_empty_data);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
    listView = refreshListView.getRefreshableView();
    setRefreshListener();

    setupAdapter();
  }

  @Override
  protected void initListener() {
    // The first fetch of talents starts here, from onCreate.
    presenter.loadUsers("TalentMainListActivity");
  }

  @Override
  protected void initData() {

  }

  private void setRefreshListener() {
    refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull calls loadUsers again; hideLoading ends the refresh animation when the
        // presenter reports back.
        if (presenter != null)
          presenter.loadUsers("TalentMainListActivity");
      }
    });
  }

  private void setupAdapter() {
    adapter = new TalentUserListAdapter(this);
    adapter.setUserClickListener(this);
    adapter.setProductClickListener(this);
    listView.setAdapter(adapter);

    setItemClickListener();
  }

  @Override
  public void hideLoading() {
    setProgressVisibility(View.GONE);
    if (refreshListView != null) {
      refreshListView.onRefreshComplete();
    }
  }

  @Override
  public void updateList() {
    // The empty layout is shown when the adapter, presenter or list view is missing, or when the
    // presenter holds no users; otherwise it is hidden and the presenter's full user list is
    // passed to the adapter.
    if (adapter != null && presenter != null && presenter.getAllUsers().size() > 0 && listView != null) {
      setEmptyVisibility(View.GONE);
      adapter.addItems(presenter.getAllUsers());
    } else {
      setEmptyVisibility(View.VISIBLE);
    }
  }

  private void setItemClickListener() {
    if (listView != null && adapter != null) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Positions from the refreshable list view are one ahead of the adapter's indexes, so
          // position 1 maps to adapter item 0. When getUser gives null, a data-error toast is
          // shown instead of opening the detail page.
          TalentUserListResponse result = adapter.getUser(position - 1);
          if (result == null) {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.client_data_error);
          } else {
            Intent intent = new Intent(TalentMainListActivity.this, TalentUserDetailActivity.class);
            // The detail page reads the talent id as an int under "talent_user_id".
            intent.putExtra("talent_user_id", result.user_id);
            startActivity(intent);
          }
        }
      });
    }
  }

  private void setProgressVisibility(int visibility) {
    if (progressBar != null)
      progressBar.setVisibility(visibility);
  }

  private void setEmptyVisibility(int visibility) {
    if (emptyLayout != null)
      emptyLayout.setVisibility(visibility);
  }

  /**
   * Hides the empty layout and shows the progress bar before the request, so hideLoading and
   * updateList can decide what to show once the result arrives.
   */
  private void reload() {
    // reload
    setEmptyVisibility(View.GONE);
    setProgressVisibility(View.VISIBLE);

    presenter.loadUsers("TalentMainListActivity");
  }

  @Override
  public void onClick(View view) {
    // Reports the click to the NBS instrumentation before it is handled.
    NBSEventTrace.onClickEvent(view);
    switch (view.getId()) {
      case R.id.imgV_title_back:
        finish();
        break;
      case R.id.btn_reload:
        reload();
        break;
      default:
        break;
    }
  }

  @Override
  public void onUserClick(int talent_user_id) {
    Intent intent = new Intent(this, TalentUserDetailActivity.class);
    intent.putExtra("talent_user_id", talent_user_id);
    startActivity(intent);
  }

  @Override
  public void onProductClick(int product_id) {
    // Ids of 0 or below are ignored. The product id is sent as a string under "productid".
    if (product_id > 0) {
      Intent intent = new Intent(this, ProductDetailActivity.class);
      intent.putExtra("productid", "" + product_id);
      startActivity(intent);
    }
  }
}
