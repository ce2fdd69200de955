/*
 * Shows the user's wish list in a PullToRefreshListView: pulling down replaces the rows and
 * pulling up appends to them, and each row can be shared or deleted. One MineCollectPresenter
 * serves both the load and the delete, and before each request its view is set to the matching
 * ResultCallback, loadListener or deleteListener. The isRefresh field tells loadListener whether a
 * page that arrives replaces or extends the adapter's rows, and selectedPosition tells
 * deleteListener which row to drop. Requests go out only when a user token is stored in prefs and
 * the session has a positive user id.
 */
package com.valberex.valberex.modules.mine.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.prefs.PrefsUtil;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.modules.mine.adapter.MineWishAdapter;
import com.valberex.valberex.modules.mine.api.MineCollectPresenter;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.mine.m.MineWishResponse;
import com.valberex.valberex.util.Md5;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 我的心愿单
 */
public class MineWishListActivity extends BaseActivity
        implements MineWishAdapter.OnWishShareListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Context
     */
    private Context context;
    /**
     * 心愿单列表
     */
    private PullToRefreshListView wishListView;
    /**
     * 心愿单Adapter
     */
    private MineWishAdapter<MineWishResponse> wishAdapter;
    /**
     * 心愿单Presenter
     */
    private MineCollectPresenter wishPresenter;
    /**
     * 心愿单空视图
     */
    private RelativeLayout emptyLayout;
    /**
     * 自定义Application实例
     */
    private MyApplication app;
    /**
     * 待删除项的位置
     */
    private int selectedPosition;
    /**
     * 当前类名
     */
    private String className = getClass().getName();
    /**
     * Logger
     */
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, className);
    /**
     * 是否为刷新操作
     */
    private boolean isRefresh = true;
    /**
     * 点击删除按钮回调监听
     */
    private MineWishAdapter.OnWishDeleteListener<MineWishResponse> itemClickListener =
            new MineWishAdapter.OnWishDeleteListener<MineWishResponse>() {
        // Sends the delete for the row's product id and records its position, which deleteListener
        // removes from the adapter on success.
        @Override
        public void onDelete(MineWishResponse wish, int position) {
            deleteWish(wish.product_id);
            selectedPosition = position;
        }
    };
    /**
     * 加载心愿单列表的回调
     */
    private ResultCallback<ArrayList<MineWishResponse>> loadListener =
            new ResultCallback<ArrayList<MineWishResponse>>() {
        @Override
        public void onSuccess(ArrayList<MineWishResponse> list) {
            // On refresh a page replaces the items and an empty one shows the empty view; on
            // load-more a page is appended and an empty one changes nothing.
            if (list.size() > 0) {
                if (isRefresh) {
                    wishAdapter.setItems(list);
                    // The delete listener is attached again with each refreshed page.
                    wishAdapter.setDeleteListener(itemClickListener);
                } else {
                    wishAdapter.addItems(list);
                }
            } else if (isRefresh) {
                wishAdapter.setItems(list);
                // The empty view is set only when a refresh returns no items.
                wishListView.setEmptyView(emptyLayout);
            }
        }

        @Override
        public void onFinish(){
            if (wishListView != null && wishListView.isRefreshing()) {
                wishListView.onRefreshComplete();
            }
        }
    };
    /**
     * 删除成功后的监听项
     */
    private ResultCallback<Object> deleteListener = new ResultCallback<Object>() {
        @Override
        public void onSuccess(Object obj) {
            ToastUtil.showToast(context, "删除心愿单成功---");
            wishAdapter.removeItem(selectedPosition);
            wishAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            if (wishListView != null && wishListView.isRefreshing()) {
                wishListView.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wish_main);
        // context must be set before initView, which builds the adapter with it.
        context = this;
        initView();
        app = MyApplication.getInstance();
        // The presenter is created after initView, so the adapter and list exist before any load
        // result is handled.
        wishPresenter = new MineCollectPresenter();
        try {
            // isRefresh starts as true, so the first load counts as a refresh and replaces the
            // rows.
            loadWishList(isRefresh);
        } catch(Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking needs onResume and onPause called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 加载心愿单列表
     *
     * @param isRefresh 是否为刷新操作
     */
    private void loadWishList(boolean isRefresh) {
        if (wishPresenter != null) {
            // Points the presenter at loadListener, since deleteWish may have switched it to
            // deleteListener.
            wishPresenter.setView(loadListener);
            String token = PrefsUtil.getString("is_user_token");
            // Without a stored user token and a positive user id nothing is sent, and the refresh
            // ends at once.
            if (!TextUtils.isEmpty(token) && UserSession.getInstance().getUserId() > 0) {
                Md5 md5 = new Md5();
                // sign is the MD5 hex digest of the current time in milliseconds, so it changes
                // with every request.
                md5.encode(String.valueOf(System.currentTimeMillis()));
                String sign = md5.hexDigest;
                // The user id goes as a decimal string, so id 7 becomes "7", and isRefresh is
                // passed on to the presenter.
                wishPresenter.loadWishList("" + UserSession.getInstance().getUserId(), token, sign,
                        isRefresh);
            } else {
                loadListener.onFinish();
            }
        }
    }

    /**
     * 删除心愿单项
     *
     * @param productId 产品ID
     */
    private void deleteWish(int productId) {
        if (wishPresenter != null) {
            // Switches the presenter's view to deleteListener for this request.
            wishPresenter.setView(deleteListener);
            String token = PrefsUtil.getString("is_user_token");
            // Unlike loadWishList, no callback runs when the token or user id is missing, so
            // nothing visible happens.
            if (!TextUtils.isEmpty(token) && UserSession.getInstance().getUserId() > 0) {
                Md5 md5 = new Md5();
                md5.encode(String.valueOf(System.currentTimeMillis()));
                String sign = md5.hexDigest;
                wishPresenter.deleteWish("" + UserSession.getInstance().getUserId(), token, sign,
                        productId);
            }
        }
    }

    @Override
    protected void initView() {
        emptyLayout = (RelativeLayout) findViewById(R.id.relLay_empty_data);
        findViewById(R.id.imgV_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("心愿单");

        wishListView = (PullToRefreshListView) findViewById(R.id.mine_wish_mian_list);
        // This activity receives both pull directions through OnRefreshListener2.
        wishListView.setOnRefreshListener(this);
        wishAdapter = new MineWishAdapter<MineWishResponse>(context, 0);
        wishAdapter.setShareListener(this);
        wishListView.setAdapter(wishAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Set before the load so the page it returns replaces the rows.
        isRefresh = true;
        loadWishList(isRefresh);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // false makes loadListener append the returned page instead of replacing the rows.
        isRefresh = false;
        loadWishList(isRefresh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI for shares started from onShare.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShare(String shareTitle, String shareContent, String shareUrl, String shareImage) {
        ShareHelper.getInstance().setShareContent(shareTitle, shareContent, shareUrl, shareImage);
        ShareHelper.getInstance().showShareBoard(this);
    }
}
