/*
 * Shows the home screen: a pull-to-refresh list whose header holds an auto-scrolling banner pager
 * with page dots and four shortcut tiles, followed by special and light-product rows from
 * HomeListAdapter. HomeFragmentPresenter is created in onCreate, loads and holds every list, and
 * calls back through RefreshCallback. Once its isAllLoaded() is true, onRefreshComplete copies the
 * presenter's lists into both adapters and ends the refresh spinner. The banner loop is a
 * self-rescheduling runnable posted on the pager every DEFAULT_INTERVAL; touching the pager pauses
 * it, and it restarts when touch ends or banner data arrives. Taps on banners, tiles and list rows
 * open other activities, passing ids as intent extras.
 */
package com.valberex.valberex.modules.home.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.AppInfoHelper;
import com.valberex.valberex.application.MetaDataReader;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseFragment;
import com.valberex.valberex.modules.common.helper.UrlOpener;
import com.valberex.valberex.modules.exercise.v.ExerciseApplyActivity;
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.home.adapter.HomeBannerAdapter;
import com.valberex.valberex.modules.home.adapter.HomeListAdapter;
import com.valberex.valberex.modules.home.data.HomeFragmentPresenter;
import com.valberex.valberex.modules.home.m.ActivityListResponse;
import com.valberex.valberex.modules.product.collect.ProductCollectPresenter;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.productcollectList.v.ProductCollectListActivity;
import com.valberex.valberex.modules.productdaily.v.DailyProductListActivity;
import com.valberex.valberex.modules.productforeign.v.ProductForeignActivity;
import com.valberex.valberex.modules.productweek.v.ProductWeekActivity;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;
import com.valberex.valberex.modules.talent.view.TalentMainListActivity;
import com.valberex.valberex.modules.talent.view.TalentUserDetailActivity;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;

/**
 * Serves as click listener for the header tiles, delegate for banner taps, listener for list row
 * taps, and the refresh callback the presenter reports to.
 */
public class HomeNewFragment extends BaseFragment implements View.OnClickListener,
		HomeBannerAdapter.HomeBannerControlDelegate,HomeListAdapter.ItemClickListener,RefreshCallback{
	/**
	 * TAG is also the request tag passed to every presenter load call.
	 */
	public String TAG = getClass().getSimpleName();
	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);
	private View contentView;
	
	/**
	 * 只自动加载一次数据
	 */
	private boolean hasInitData = false;
	
	/**
	 * These codes are public so that code holding getHandler() can post them to this fragment's
	 * handler.
	 */
	public final static int MSG_SET_BANNER_VIEW = 2001;
	public final static int MSG_SET_SPECIAL_LIST_VIEW = MSG_SET_BANNER_VIEW + 1;
	public final static int MSG_SET_LIGHT_PRODUCT_LIST_VIEW = MSG_SET_SPECIAL_LIST_VIEW + 1;
	private static final int MSG_KEEP_SILENT = 1001;
	private static final int MSG_BREAK_SILENT = MSG_KEEP_SILENT + 1;

	private PullToRefreshListView mPullToRefreshListView;

	private ViewPager mPosterPager;
	private ViewGroup mBannerCircleViewGroup;
	private HomeBannerAdapter mHomeBannerAdapter;
	private ViewGroup.LayoutParams mHomeBannerPagerPara;
	private Runnable mBannerPagerActionRunnable;
	
	private final FragmentHandler mHandler = new FragmentHandler(this);
	private ListView mListView;
	private HomeListAdapter mHomeNewAdapter;
	
	/**
	 * Delay in milliseconds between banner advances, and between a touch release and the next
	 * advance.
	 */
	private static final long DEFAULT_INTERVAL = 3000;
	/**
	 * Stays true until the first timer tick, which shows page 0 instead of advancing past it.
	 */
	private boolean isBannerIsFirstPager = true;
	/**
	 * Number of banner pages, kept at 1 while the list is missing or empty; any value below 2
	 * hides the dots and stops auto-scroll.
	 */
	private int mBannerImgLen = 1;
	/**
	 * Page the timer last moved to; onPageSelected keeps it in step with manual swipes.
	 */
	private int mBannerCurrentItem=0;
	
	private HomeFragmentPresenter mHomeFragmentProcess;
	
	public HomeNewFragment() {
		super();
	}

	public static HomeNewFragment newInstance() {
		return new HomeNewFragment();
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onCreate runs before onCreateView, and initHomeBanner already reads
		// the presenter's activity list.
		mHomeFragmentProcess = new HomeFragmentPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the header, adapters and banner are
		// built only once per fragment instance.
		if (contentView != null){
			
			// A view can have only one parent, and returning a view that is still attached makes
			// the new container's addView throw IllegalStateException, so it is detached first.
			if (contentView.getParent() != null){
				try {
					ViewGroup viewGroup = ((ViewGroup) contentView.getParent());
					viewGroup.removeView(contentView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			contentView = inflater.inflate(R.layout.fragment_home_new, container, false);
			initView(contentView);
		}
		return contentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated runs again whenever the view is recreated; the flag limits the automatic
		// load to once per instance, and later reloads come only from pulls.
		if(!hasInitData){
			mHomeFragmentProcess.loadActivities(TAG);
			mHomeFragmentProcess.loadSpecials(TAG);
			mHomeFragmentProcess.loadLightProducts(TAG,false);
			hasInitData = true;
		}
	}
	

	@Override
	public void onRefreshComplete() {
		// The presenter may call this after each load; nothing happens until all loads report
		// done, so the spinner stays visible and the adapters get one update holding every list.
		if (mHomeFragmentProcess != null && mHomeFragmentProcess.isAllLoaded()) {
			if(null != mPullToRefreshListView){
				mPullToRefreshListView.onRefreshComplete();
				updateAdapter();
			}
		}
	}

	/**
	 * Opened from list rows; it uses the same extra key as the banner's special branch.
	 */
	@Override
	public void onGoToSpecialDetail(int specialId) {
		Intent gotoSpecialProductIntent =new Intent(getActivity(), SpecialDetailActivity.class);
		gotoSpecialProductIntent.putExtra("special_id_key", specialId);
		startActivity(gotoSpecialProductIntent);
	
	}

	/**
	 * The id is sent as a string, for example 42 becomes "42", matching the banner product branch.
	 */
	@Override
	public void onGoToProductDetail(int id) {
		Intent intent = new Intent(getActivity(),ProductDetailActivity.class);
		intent.putExtra("productid", "" + id);
		startActivity(intent);
	}

	private void initView(View contentView){
		mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_scrollview);
		// The refresh listener is attached before the inner list is read, and mListView must be
		// set before initHeadView adds the header to it.
		initPullRefreshScrollView();
		mListView = mPullToRefreshListView.getRefreshableView();

		// The header is added before initAdapter sets the adapter; older Android versions throw if
		// addHeaderView is called after setAdapter.
		initHeadView();
		initAdapter();
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		// A long press on the title shows a dialog with the version name and channel name;
		// returning false lets normal long-click handling continue.
		tv_title.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				String message = "发布者： " + "示例团队" +
		                "\n版本："
		                + AppInfoHelper.getInstance().getVersionName()
		                + "\n";
				message += "发布时间：" + "2016-01-20 10:00" + "\n";
				message += "发布渠道：" + MetaDataReader.getInstance().getChannelName();
				showAlertDialog("版本详情",message);

				return false;
			}
		});
	}

	/**
	 * The positive button has a null listener, so pressing it only dismisses the dialog.
	 */
	private void showAlertDialog(String title,String message){
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setIcon(R.mipmap.ic_launcher);
		b.setTitle(title);
		b.setMessage(message);
		b.setPositiveButton("关闭", null);
		b.show();
	}


	private void initPullRefreshScrollView() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// A pull while earlier loads are still pending starts no new requests and only
				// calls onRefreshComplete(), so loads never overlap.
				if (null == mHomeFragmentProcess || !mHomeFragmentProcess.isAllLoaded()) {
					mPullToRefreshListView.onRefreshComplete();
				} else {
					// A pull-down reloads all three lists and passes true for light products;
					// onRefreshComplete then ends the spinner.
					mHomeFragmentProcess.loadActivities(TAG);
					mHomeFragmentProcess.loadSpecials(TAG);
					mHomeFragmentProcess.loadLightProducts(TAG, true);
				}
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Pull-up uses the same guard but requests only light products, passing false
				// where pull-down passes true.
				if (null == mHomeFragmentProcess || !mHomeFragmentProcess.isAllLoaded()) {
					mPullToRefreshListView.onRefreshComplete();
				} else {
					mHomeFragmentProcess.loadLightProducts(TAG, false);
				}
			}

		});

	}

	

	private void initHeadView() {
		// Inflated without a parent because the ListView attaches it as a header view.
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null);
		// All four tiles share onClick, which tells them apart by view id.
		int [] view_ids = {R.id.relay_tuijian,R.id.relay_week_new,R.id.relay_fengqing,R.id.relay_xinyuan};
		for (int view_id:view_ids){
			rootView.findViewById(view_id).setOnClickListener(this);
		}

		mPosterPager = (ViewPager) rootView.findViewById(R.id.view_pager_banner);
		mBannerCircleViewGroup = (ViewGroup) rootView.findViewById(R.id.vg_points);
		initHomeBanner();

		mListView.addHeaderView(rootView);
	}

	

	private void initHomeBanner() {

		// The params are captured now and changed after layout, once the width is known.
		mHomeBannerPagerPara =  mPosterPager.getLayoutParams();
		// 更改海报大小
		mPosterPager.post(new Runnable() {
			@Override
			public void run() {

				// Runs after layout, so the width is real: a 720 px wide pager gets a 360 px
				// height; a zero width before layout leaves the height unchanged.
				int height = mPosterPager.getWidth() / 2;
				if (height>0){
					mHomeBannerPagerPara.height = height;
					mPosterPager.setLayoutParams(mHomeBannerPagerPara);
				}
			}
		});

		mHomeBannerAdapter = new HomeBannerAdapter(getActivity());
		mHomeBannerAdapter.setHomeBannerControlDelegate(this);
		// The list may still be empty here; updateBannerChangeView sets it again after loading.
		mHomeBannerAdapter.setBannerListData(mHomeFragmentProcess.getActivityList());
		mPosterPager.setAdapter(mHomeBannerAdapter);

		mPosterPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				// Touch-down pauses auto-scroll and touch-up (or a cancel, when the list takes over
				// the gesture) restarts the full delay. Returning false leaves the swipe to the pager.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopAutoScroll();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					startAutoScroll();
					break;
				}
				return false;
			}

		});

		// Called now with mBannerImgLen at 1 for an empty list, so no dots appear until data
		// arrives.
		setBannerCircleViewGroup();

		// Each tick moves one page: with 3 pages, the first tick stays on 0, then 1, 2, and back
		// to 0.
		mBannerPagerActionRunnable = new Runnable() {

			@Override
			public void run() {
				// Returning here without reposting ends the loop until startAutoScroll is called
				// again.
				if (null == mHomeFragmentProcess || mBannerImgLen < 2) {
					return;
				}
				if (mBannerImgLen > 0) {
					if (isBannerIsFirstPager) {
						mBannerCurrentItem = 0;
						isBannerIsFirstPager = false;
					} else {
						if (mBannerCurrentItem == (mBannerImgLen - 1)) {
							mBannerCurrentItem = 0;
						} else {
							mBannerCurrentItem++;
						}
					}
					if (mBannerCurrentItem >= mBannerImgLen) {
						mBannerCurrentItem = 0;
					}
					if(mPosterPager != null){
						mPosterPager.setCurrentItem(mBannerCurrentItem);
					}
				}

				// The runnable reposts itself, so the loop keeps running every DEFAULT_INTERVAL
				// until stopped or the page count falls below 2.
				startAutoScroll();
			}
		};

	}

	/**
	 * Recomputes the page count, rebuilds the dots and replaces the page listener; it must run
	 * after every banner list change, since the listener captures the dot array built in the same
	 * call.
	 */
	private void setBannerCircleViewGroup() {
		if (null != mHomeFragmentProcess) {
			if (null != mHomeFragmentProcess.getActivityList()) {
				mBannerImgLen = mHomeFragmentProcess.getActivityList().size() > 0 ? mHomeFragmentProcess
						.getActivityList().size() : 1;
			}
		}
		// Local array sized to the page count; each new listener closes over the dots created
		// alongside it.
		final ImageView[] adCircleImageViews = new ImageView[mBannerImgLen];

		if (null != mBannerCircleViewGroup) {
			// Old dots are removed on every call, so repeated refreshes do not stack them.
			mBannerCircleViewGroup.removeAllViews();
		}
		// A single page gets no dots at all.
		if (mBannerImgLen > 1) {
			if (null != mBannerCircleViewGroup) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins and the 15 by 15 dot size are raw pixels, not density-scaled.
				lp.setMargins(5, 0, 5, 0);
				if(this != null && getActivity()!=null && getActivity().isFinishing() ==false){
					for (int i = 0; i < mBannerImgLen; i++) {
						if(getActivity().isFinishing() ==false){
							ImageView imageView = new ImageView(getActivity());
							imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
							adCircleImageViews[i] = imageView;
							// The first dot starts gray to mark page 0 as current.
							if (i == 0) {
								adCircleImageViews[i].setImageDrawable(MyApplication.getInstance().getResources().getDrawable(R.mipmap.circle_gray));
							} else {
								adCircleImageViews[i].setImageDrawable(MyApplication.getInstance().getResources().getDrawable(R.mipmap.circle_white));
							}
							mBannerCircleViewGroup.addView(adCircleImageViews[i], lp);
						}

					}
				}

			}
		}

		if (null != mPosterPager) {
			// Setting the listener replaces the previous one, so only the newest dot array is
			// repainted.
			mPosterPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {

					if (null != mHomeFragmentProcess && mBannerImgLen > 0) {
						if (mPosterPager != null) {
							try {
								// Folds the position into range, for example position 4 with 3
								// pages gives 1; setting the current index again re-selects the
								// page already shown.
								mBannerCurrentItem = position % mBannerImgLen;
								mPosterPager.setCurrentItem(mBannerCurrentItem);
							} catch (Exception e) {
							}
							// Paints the selected dot gray and every other dot white; the length
							// checks keep a position beyond the array from indexing past it.
							for (int j = 0; j < mBannerImgLen; j++) {
								if (position < adCircleImageViews.length && adCircleImageViews[position]!=null) {
									adCircleImageViews[position].setImageDrawable(MyApplication.getInstance().getResources().getDrawable(R.mipmap.circle_gray));
								}
								if (position != j) {
									if (j < adCircleImageViews.length && adCircleImageViews[j]!=null) {
										adCircleImageViews[j].setImageDrawable(MyApplication.getInstance().getResources().getDrawable(R.mipmap.circle_white));
									}
								}
							}
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		// Records the click for event tracing before dispatching on the tile id.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.relay_tuijian:{
				startActivity(new Intent(getActivity(), DailyProductListActivity.class));
				break;
			}
			case R.id.relay_week_new:{
				startActivity(new Intent(getActivity(), ProductWeekActivity.class));
				break;
			}
			case R.id.relay_fengqing:{
				startActivity(new Intent(getActivity(), TalentMainListActivity.class));
				break;
			}
			case R.id.relay_xinyuan:{
				startActivity(new Intent(getActivity(), ExerciseApplyActivity.class));
				break;
			}
			default:{
				break;
			}
		}

	}

	/**
	 * Removing first keeps at most one callback pending, so each call restarts the full delay
	 * instead of adding another tick.
	 */
	private void startAutoScroll() {
		if(null != mPosterPager && mBannerPagerActionRunnable != null){
			mPosterPager.removeCallbacks(mBannerPagerActionRunnable);
			mPosterPager.postDelayed(mBannerPagerActionRunnable, DEFAULT_INTERVAL);
		}
	}

	private void stopAutoScroll() {
		if(null != mPosterPager && mBannerPagerActionRunnable != null){
			mPosterPager.removeCallbacks(mBannerPagerActionRunnable);
		}
	}

	private void initAdapter() {
		mHomeNewAdapter = new HomeListAdapter(getActivity());
		mHomeNewAdapter.setItemClickListener(this);
		mListView.setAdapter(mHomeNewAdapter);
	}

	/**
	 * Holds the fragment only weakly, so messages still queued do not keep a destroyed fragment
	 * reachable.
	 */
	private class FragmentHandler extends Handler {
		WeakReference<HomeNewFragment> fragmentRef;
		
		FragmentHandler(HomeNewFragment fragment) {
			fragmentRef = new WeakReference<HomeNewFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeNewFragment fragment = fragmentRef.get();
			// If the fragment has been collected, the message is dropped.
			if (fragment != null) {
				switch (msg.what) {

					case MSG_SET_BANNER_VIEW: {
						break;
					}
					case MSG_SET_SPECIAL_LIST_VIEW: {
						break;
					}
					case MSG_SET_LIGHT_PRODUCT_LIST_VIEW: {
						break;

					}
					case MSG_KEEP_SILENT: {
						break;
					}
					case MSG_BREAK_SILENT: {
						break;
					}
				}
			}
		}
	}

	/**
	 * Refreshes the banner first, then gives the list adapter the special list and all loaded
	 * light products before notifying it.
	 */
	public void updateAdapter() {
		updateBannerChangeView();
		if(null != mListView){
			if(null != mHomeNewAdapter && null != mHomeFragmentProcess){
				mHomeNewAdapter.setSpecialList(mHomeFragmentProcess.getSpecialList());
				mHomeNewAdapter.setLightProductList(mHomeFragmentProcess.getAllLightProducts());
				mHomeNewAdapter.notifyDataSetChanged();
			}
		}
	}

	private void updateBannerChangeView(){
		// An empty activity list leaves the current banner pages and auto-scroll unchanged.
		if(mHomeBannerAdapter != null && mHomeFragmentProcess != null && mHomeFragmentProcess.getActivityList().size() >0){
			mHomeBannerAdapter.setBannerListData(mHomeFragmentProcess.getActivityList());
			mHomeBannerAdapter.notifyDataSetChanged();
			// Dots are rebuilt after the adapter update so their count matches the new list.
			setBannerCircleViewGroup();
			if(mPosterPager != null){
				// Returns to the first page and restarts the timer from a full delay.
				mPosterPager.setCurrentItem(0);
			}
			startAutoScroll();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.logObject("onActivityResult - requestCode:  " + requestCode
				+ " | resultCode: " + resultCode);

		// The saved URL is reopened only for this request and result code pair and only when a tab
		// key was stored, which happens in the banner URL branch below.
		if (requestCode == 987
				&& resultCode == 986
				&& mHomeFragmentProcess != null && !TextUtils.isEmpty(mHomeFragmentProcess.getTabKey())) {
			new UrlOpener().open(getActivity(), mHomeFragmentProcess.getTabKey());
		}

	}

	@Override
	public void onClickHomeBannerItem(ActivityListResponse activityListBean) {
		// A null item gives a "data fetch failed" toast.
		if (activityListBean == null) {
			ToastUtil.showToast(
					MyApplication.getInstance(),
					"数据获取失败!");
		}else {
			// Dispatches on activity_type; id-based types need fk_id above 0 or show a "data
			// error" toast, and unknown types show a "coming soon" toast.
			if (activityListBean.activity_type == ActivityListResponse.ACTIVITY_TYPE_URL) {
				if (TextUtils.isEmpty(activityListBean.url)) {
					ToastUtil.showToast(
							MyApplication.getInstance(),
							"数据获取失败!");
					return;
				}

				// URLs containing either shop domain go to openBuyLink; any other URL is first
				// stored as the tab key so onActivityResult can reopen it.
				if (activityListBean.url.contains("taobao.com") || activityListBean.url.contains("tmall.com")) {
					new ProductCollectPresenter().openBuyLink(getActivity(), activityListBean.url);
				} else {
					if (mHomeFragmentProcess != null) {
						mHomeFragmentProcess.setTabKey(activityListBean.url);
					}
					// Passes the key string and this fragment along with the URL.
					new UrlOpener().open(getActivity(), activityListBean.url, "later_go_to_webview_again",this);
				}
			} else if (ActivityListResponse.ACTIVITY_TYPE_SPECIAL == activityListBean.activity_type) {

				if (activityListBean.fk_id > 0) {
					Intent gotoSpecialProductIntent = new Intent(getActivity(),
							SpecialDetailActivity.class);
					gotoSpecialProductIntent.
							putExtra("special_id_key",	activityListBean.fk_id);
					startActivity(gotoSpecialProductIntent);

				} else {
					ToastUtil.showToast(
							MyApplication.getInstance(),
							"数据异常");
				}
			} else if (ActivityListResponse.ACTIVITY_TYPE_PRODUCT == activityListBean.activity_type) {
				if (activityListBean.fk_id > 0) {
					Intent intent = new Intent(getActivity(),ProductDetailActivity.class);
					intent.putExtra("productid", "" + activityListBean.fk_id);
					startActivity(intent);
				} else {
					ToastUtil.showToast(
							MyApplication.getInstance(),
							"数据异常");
				}

			} else if (ActivityListResponse.ACTIVITY_TYPE_TUIJIAN == activityListBean.activity_type){
				// This type carries a short code in url instead of an address; a code matching
				// none of the branches shows the "coming soon" toast.
				if ("YRYJ".equals(activityListBean.url)) {//跳转到每日精品
					startActivity(new Intent(getActivity(), DailyProductListActivity.class));
				}else if ("BZXP".equals(activityListBean.url)) {//跳转到本周上新
					startActivity(new Intent(getActivity(), ProductWeekActivity.class));
				}else if ("YYFQ".equals(activityListBean.url)) {//跳转到异域风情
					startActivity(new Intent(getActivity(), ProductForeignActivity.class));
				}else if ("XYGC".equals(activityListBean.url)) {
					startActivity(new Intent(getActivity(), ProductCollectListActivity.class));
				}else if ("DYSJ".equals(activityListBean.url)) {
					startActivity(new Intent(getActivity(), TalentMainListActivity.class));
				}else if ("XYGC".equals(activityListBean.url)) {
					startActivity(new Intent(getActivity(), ProductCollectListActivity.class));
				}else if ("HDBM".equals(activityListBean.url)) {
					startActivity(new Intent(getActivity(), ExerciseApplyActivity.class));
				}else if ("DYSJ".equals(activityListBean.url)) {
					startActivity(new Intent(getActivity(), TalentMainListActivity.class));
				}else{
					ToastUtil.showToast(MyApplication.getInstance(), "即将推出，敬请期待");
				}
			} else if(ActivityListResponse.ACTIVITY_TYPE_EXERCISE == activityListBean.activity_type){
				if (activityListBean.fk_id > 0) {
					Intent intent = new Intent(getActivity(),SchoolExerciseDetailActivity.class);
					// The exercise id is sent as an int under "exer_id", unlike the product
					// branch, which sends a string.
					intent.putExtra("exer_id",	activityListBean.fk_id);
					startActivity(intent);
				} else {
					ToastUtil.showToast(MyApplication.getInstance(),"数据异常");
				}
			}else if(ActivityListResponse.ACTIVITY_TYPE_TALENT == activityListBean.activity_type){
				if (activityListBean.fk_id > 0) {
					Intent intent = new Intent(getActivity(), TalentUserDetailActivity.class);
					intent.putExtra("talent_user_id",activityListBean.fk_id);
					startActivity(intent);
				} else {
					ToastUtil.showToast(MyApplication.getInstance(),"数据异常");
				}
			} else{
				ToastUtil.showToast(MyApplication.getInstance(), "即将推出，敬请期待");
			}
		}
	}

}
