/*
 * Shows the user's favorites in a pull-to-refresh list, where each row can be shared, deleted or
 * opened in the detail screen that matches its collect type. The activity passes itself to
 * MineFavoritePresenter and implements FavoriteListView, and refreshList reads the rows back from
 * the presenter's getAllFavorites. Every load goes through the presenter's canLoad flag: the first
 * load, a pull and the reload button each show the error toast instead when it is false. initView
 * must bind the views before initListener starts the first load, because the failure branch and
 * the list callbacks both use them.
 */
package com.valberex.valberex.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.mine.adapter.MineFavoriteAdapter;
import com.valberex.valberex.modules.mine.api.MineFavoritePresenter;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.mine.m.MineFavoriteDeleteRequest;
import com.valberex.valberex.modules.mine.m.MineFavoriteRespone;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.UMShareAPI;

/**
 * FavoriteListView covers load results, and MineFavoriteListener covers the row actions share,
 * delete and open.
 */
public class MineFavoriteListNewActivity extends BaseNetActivity implements View.OnClickListener, MineFavoriteAdapter.MineFavoriteListener, FavoriteListView {
    /**
     * Created in onCreate with this activity, and its canLoad flag gates every load request.
     */
    private MineFavoritePresenter presenter;
    private MineFavoriteAdapter adapter;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private RelativeLayout emptyLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_favorite_list_new);

        // Created before initListener because that method starts the first load through it.
        presenter = new MineFavoritePresenter(this);

        // Order matters: initView binds emptyLayout, the list and the adapter, which
        // initListener's failure branch and refreshList rely on.
        initView();
        // initListener starts the first favorites load.
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        // The back and reload buttons share this activity's onClick, which tells them apart by id.
        int[] ids = new int[]{R.id.imgV_title_back, R.id.btn_reload};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_mine_favorite_list_new);

        emptyLayout = (RelativeLayout) findViewById(R.id.relLay_empty_data);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
        // The adapter goes on the inner ListView, while the wrapper keeps the pull-to-refresh
        // state that hideLoading ends.
        listView = refreshListView.getRefreshableView();

        // Both need refreshListView and listView, so they run after the lookups above; initAdapter
        // also sets adapter, which refreshList checks for null.
        bindRefreshListener();
        initAdapter();
    }

    @Override
    protected void initListener() {
        // When loading is not possible, the empty layout is shown at once along with the error
        // toast.
        if (presenter.canLoad) {
            presenter.loadFavorites("MineFavoriteListNewActivity");
        } else {
            setEmptyVisibility(View.VISIBLE);
            ToastUtil.showToast(this, MyApplication.getInstance().getString(R.string.client_data_error));
        }
    }

    /**
     * Nothing to prepare here, because the initial load starts from initListener.
     */
    @Override
    protected void initData() {

    }

    /**
     * Clears all three loading indicators in one call, whichever path started the request: the
     * base class's dialog, the progress bar that reloadData shows and the pull-to-refresh header.
     */
    @Override
    public void hideLoading() {
        progressHide();
        setProgressVisibility(View.GONE);

        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void refreshList() {
        // The list shows only when adapter, presenter and listView exist and getAllFavorites() is
        // non-null and non-empty. Anything else hides the list and shows the empty layout; a list
        // of size 0, for example, takes the else branch, and the adapter keeps its earlier rows,
        // hidden along with the list view.
        if (adapter != null && presenter != null && presenter.getAllFavorites() != null &&
                presenter.getAllFavorites().size() > 0 && listView != null) {
            if (refreshListView != null) {
                refreshListView.setVisibility(View.VISIBLE);
            }
            setEmptyVisibility(View.GONE);
            // Each call resets the adapter's rows to the presenter's current list.
            adapter.setItems(presenter.getAllFavorites());
        } else {
            if (refreshListView != null) {
                refreshListView.setVisibility(View.GONE);
            }
            setEmptyVisibility(View.VISIBLE);
        }
    }

    private void bindRefreshListener() {
        // Pull-to-refresh repeats the same load; when loading is not possible it takes the
        // hideLoading path, as a failed request would, then shows the error toast.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (presenter != null && presenter.canLoad) {
                    presenter.loadFavorites("MineFavoriteListNewActivity");
                } else {
                    hideLoading();
                    ToastUtil.showToast(MineFavoriteListNewActivity.this, MyApplication.getInstance().getString(R.string.client_data_error));
                }
            }
        });
    }

    /**
     * The activity itself receives the adapter's share, delete and detail callbacks.
     */
    private void initAdapter() {
        adapter = new MineFavoriteAdapter(this);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * The null checks let these helpers run even when the layout has no such view.
     */
    private void setProgressVisibility(int visibility){
        if(progressBar!=null){
            progressBar.setVisibility(visibility);
        }
    }

    private void setEmptyVisibility(int visibility){
        if(emptyLayout!=null){
            emptyLayout.setVisibility(visibility);
        }
    }

    /**
     * Hides the empty layout and shows the progress bar before loading; hideLoading hides that bar
     * again. If loading is not possible, only the toast appears and the empty layout stays as it
     * was.
     */
    private void reloadData() {
        if (presenter.canLoad) {
            setEmptyVisibility(View.GONE);
            setProgressVisibility(View.VISIBLE);
            presenter.loadFavorites("MineFavoriteListNewActivity");
        } else {
            ToastUtil.showToast(this, MyApplication.getInstance().getString(R.string.client_data_error));
        }
    }

    @Override
    public void onClick(View v) {
        // The click goes to NBSEventTrace first and is then dispatched by id; ids other than these
        // two are ignored.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_reload:
                reloadData();
                break;
            case R.id.imgV_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onShare(MineFavoriteRespone bean) {
        if (bean != null) {
            ShareHelper.getInstance().setShareContent(bean.share_title, bean.share_content, bean.share_url, bean.share_img);
            ShareHelper.getInstance().showShareBoard(this);
        }
    }

    @Override
    public void onDelete(int position, MineFavoriteRespone bean) {
        if (presenter != null && bean != null) {
            MineFavoriteDeleteRequest data = new MineFavoriteDeleteRequest();
            data.id = bean.id;
            data.user_id = UserSession.getInstance().getUserId();
            data.s_token = UserSession.getInstance().getToken();
            data.p_token = UniqueIdGenerator.generate();

            // The dialog shown here is dismissed by progressHide in hideLoading.
            progressShow(this, "正在取消收藏...");
            presenter.deleteFavorite(position, data, "MineFavoriteListNewActivity");
        }
    }

    @Override
    public void onDetail(MineFavoriteRespone bean) {
        // A null row, or a collect type outside these four cases, opens nothing.
        if (bean != null) {
            // 按收藏类型跳转到对应的详情页
            switch (bean.collect_type) {
                case MineFavoriteRespone.COLLECT_TYPE_PRODUCT:
                    openProductDetail(bean.fk_id);
                    break;
                case MineFavoriteRespone.COLLECT_TYPE_BAIKE:
                    openBaikeDetail(bean.fk_id);
                    break;
                case MineFavoriteRespone.COLLECT_TYPE_SPECIAL:
                    openSpecialDetail(bean.fk_id);
                    break;
                case MineFavoriteRespone.COLLECT_TYPE_ACTION:
                    openExerciseDetail(bean.fk_id);
                    break;
            }
        }
    }

    /**
     * Each open*Detail method rejects ids of zero or below with the error toast; otherwise it
     * starts its screen with the id under that screen's own extra key.
     */
    private void openProductDetail(int productId) {
        if (productId <= 0) {
            ToastUtil.showToast(this, R.string.client_data_error);
            return;
        }

        Intent intent = new Intent(this, ProductDetailActivity.class);
        // Unlike the other three, the product id is sent as a String, so id 42 becomes the extra
        // "42".
        intent.putExtra("productid", "" + productId);
        startActivity(intent);
    }

    private void openBaikeDetail(int baikeId) {
        if (baikeId <= 0) {
            ToastUtil.showToast(this, R.string.client_data_error);
            return;
        }

        Intent intent = new Intent(this, BaikeDetailActivity.class);
        // The baike, special and exercise ids are all passed as int extras.
        intent.putExtra("baike_id_key", baikeId);
        startActivity(intent);
    }

    private void openSpecialDetail(int specialId) {
        if (specialId <= 0) {
            ToastUtil.showToast(this, R.string.client_data_error);
            return;
        }

        Intent intent = new Intent(this, SpecialDetailActivity.class);
        intent.putExtra("special_id_key", specialId);
        startActivity(intent);
    }

    private void openExerciseDetail(int exerciseId) {
        if (exerciseId <= 0) {
            ToastUtil.showToast(this, R.string.client_data_error);
            return;
        }

        Intent intent = new Intent(this, SchoolExerciseDetailActivity.class);
        intent.putExtra("exer_id", exerciseId);
        startActivity(intent);
    }

    /**
     * Forwards results to UMShareAPI so the Umeng share flows opened from onShare receive their
     * callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
