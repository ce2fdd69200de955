/*
 * Shows a talent's comment content, a follow button and a share button, inside a
 * TalentUserProductActivity that also implements TalentUserDetailProvider; onAttach throws if the
 * provider is missing. onCreate reads the talent id once from the arguments and registers a touch
 * listener with the activity. The comments are fetched once, on the first onViewCreated, and the
 * response both fills the content area and sets the follow button. Following goes through
 * AddTalentUserPresenter, which calls back setHideProgressBar and setCollectTalentView. Sharing
 * uses the detail response from the provider. A downward fling while the scroll view is at its top
 * finishes the activity with a slide-down animation.
 */
package com.valberex.valberex.modules.talent.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseFragment;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.common.HtmlLayoutBuilder;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.share.ShareHelper;
import com.valberex.valberex.modules.talent.presenter.AddTalentUserPresenter;
import com.valberex.valberex.modules.talent.presenter.TalentUserCommentsApi;
import com.valberex.valberex.modules.talent.m.AddentTalentUserRequest;
import com.valberex.valberex.modules.talent.m.TalentUserCommentsRequest;
import com.valberex.valberex.modules.talent.m.TalentUserCommentsResponse;
import com.valberex.valberex.modules.talent.m.TalentUserDetailResponse;
import com.valberex.valberex.util.DisplayUtil;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.util.log.UniqueIdGenerator;
import com.valberex.valberex.widget.BorderScrollView;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 达人主页正面
 */

public class TalentUserCommentsFragment extends BaseFragment implements View.OnClickListener, TalentCollectView {
  private static final String TAG = TalentUserCommentsFragment.class.getSimpleName();
  public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TalentUserCommentsFragment.class.getSimpleName());

  /**
   * Stays 0 when no arguments are given; requestTalentUserComments only sends a request for an id
   * above 0.
   */
  private int mTalentUserId;

  private BorderScrollView mBorderScrollView;
  private LinearLayout mLlParent;
  private ProgressBar mProgressBar;

  /**
   * Null until the first successful fetch; a later failure keeps any earlier response, which is
   * then redrawn.
   */
  private TalentUserCommentsResponse mTalentUserCommentsResponse;

  /**
   * Keeps the fetch to once per fragment instance, even when the view is created again.
   */
  private boolean hasInitData = false;
  /**
   * Makes sure the arguments and the builder objects below are set up only once per instance.
   */
  private boolean hasGetArguments = false;

  // html 图片控件的最大宽度
  int mMaxImgWidth = 0;
  private HtmlLayoutBuilder mContentBuilder;

  /**
   * Gets each touch event forwarded by mTouchListener, which lets FlingListener see flings over
   * the whole activity.
   */
  private android.view.GestureDetector mGestureDetector = new GestureDetector(getActivity(),
      new FlingListener());

  private DisplayImageOptions mContextImgOptions;

  private String mTalentUserAvatarUrl;

  private TalentUserDetailProvider mTalentUserDetailProvider;
  private View contentView;

  /**
   * Registered with the host activity in onCreate and removed in onDetach, so events are forwarded
   * only while the fragment is attached.
   */
  private TalentUserProductActivity.ProductTouchListener mTouchListener = new TalentUserProductActivity.ProductTouchListener() {
    @Override
    public void onTouchEvent(MotionEvent ev) {
      mGestureDetector.onTouchEvent(ev);

    }
  };

  /**
   * The arguments are read in onCreate, which expects an int "talent_user_id" and a string
   * "talent_user_avatar_url".
   */
  public static TalentUserCommentsFragment newInstance(Bundle args) {
    TalentUserCommentsFragment fragment = new TalentUserCommentsFragment();
    fragment.setArguments(args);

    return fragment;
  }

  public static TalentUserCommentsFragment newInstance() {
    return new TalentUserCommentsFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (!hasGetArguments && bundle != null) {
      mTalentUserId = bundle.getInt("talent_user_id", 0);
      mTalentUserAvatarUrl = bundle.getString("talent_user_avatar_url");
      hasGetArguments = true;

      mMaxImgWidth = (int) (DisplayUtil.getScreenWidth(getActivity())
          - 30.0F * DisplayUtil.getDensity(getActivity()));

      mContentBuilder = new HtmlLayoutBuilder();

      // Content images use the default product image while loading, for empty URLs and on failure,
      // and are cached neither in memory nor on disk.
      mContextImgOptions = new DisplayImageOptions.Builder()
          .showImageOnLoading(R.mipmap.default_product)
          .showImageForEmptyUri(R.mipmap.default_product)
          .showImageOnFail(R.mipmap.default_product)
          .cacheInMemory(false)
          .cacheOnDisk(false)
          .considerExifParams(true)
          .build();
    }
    ((TalentUserProductActivity) getActivity())
        .registerMyTouchListener(mTouchListener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept and returned again on later calls. It first has to be removed from
    // its old parent, because Android refuses to add a view that still has a parent.
    if (contentView != null) {
      // Remove the content view from its parent, so it can be added to another parent
      try {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // NOTE: We must check if the parent is null
        if (parent != null)
          parent.removeView(contentView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Inflation and initView happen only the first time, so click and scroll listeners are set
      // once.
      contentView = inflater.inflate(R.layout.fragment_talent_user_comments, container, false);
      initView(contentView);
    }

    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The flag is set after the call, and the request is skipped from then on, so returning to
    // this fragment does not fetch again.
    if (!hasInitData) {
      requestTalentUserComments();
      hasInitData = true;
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // The provider is used by onShare to get the talent's share fields.
    if (activity instanceof TalentUserDetailProvider) {
      mTalentUserDetailProvider = (TalentUserDetailProvider) activity;
    } else {
      throw new IllegalStateException(
          "Activity must implement fragment's IChangeMainViewActivity.");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Clears the provider so onShare does nothing after detach, and stops touch forwarding from
    // the activity.
    mTalentUserDetailProvider = null;
    ((TalentUserProductActivity) getActivity())
        .unRegisterMyTouchListener(mTouchListener);
  }

  private void initView(View view) {
    // add click listener
    view.findViewById(R.id.tv_share).setOnClickListener(this);
    view.findViewById(R.id.tv_add_to_collect).setOnClickListener(this);

    mBorderScrollView = (BorderScrollView) view.findViewById(R.id.root_view_scrollview);
    mBorderScrollView.setOnBorderListener(new BorderScrollView.BorderListener() {
      @Override
      public void onReachTop() {

      }

      @Override
      public void onReachBottom() {

      }
    });

    mLlParent = (LinearLayout) view.findViewById(R.id.ll_parent);
    mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
  }

  //********************** request talent user comments **********************
  private class TalentCommentsCallback
      implements ResultCallback<TalentUserCommentsResponse> {
    /**
     * On failure or error the progress bar is hidden and any response already stored is drawn
     * again, including the follow state.
     */
    @Override
    public void onFailure(int status_code, String error) {
      // hide progress bar
      setTalentUserCommentsView(false);
    }

    @Override
    public void onError(int status_code, String error) {
      // hide progress bar
      setTalentUserCommentsView(false);
    }

    @Override
    public void onSuccess(TalentUserCommentsResponse result) {
      // The result is stored first, because setTalentUserCommentsView reads the field rather than
      // taking a parameter.
      mTalentUserCommentsResponse = result;
      setTalentUserCommentsView(true);
    }
  }

  private void requestTalentUserComments() {

    if (mTalentUserId > 0) {
      // The current session's user id is sent, so the returned attend_flag reflects whether this
      // user follows the talent.
      TalentUserCommentsRequest request = new TalentUserCommentsRequest(mTalentUserId, UserSession.getInstance().getUserId());

      TalentUserCommentsApi.fetchComments(request, new TalentCommentsCallback(), TAG);
    }
  }

  @Override
  public void onClick(View view) {
    NBSEventTrace.onClickEvent(view);
    switch (view.getId()) {
      case R.id.tv_add_to_collect:
        onAddTalentCollect();
        break;
      case R.id.tv_share:
        onShare();
        break;
      default:
        break;
    }
  }

  @Override
  public void setHideProgressBar() {
    hideProgressBar();
  }

  @Override
  public void setCollectTalentView(boolean isOrNotCollect) {
    updateCollectView(isOrNotCollect);
  }

  /**
   * Clears the content area, then builds one view from the comment blocks with HtmlLayoutBuilder,
   * using the image options and the maximum image width. When the list is null or empty the area
   * is left blank. updateView runs in every case, so the follow button always matches the stored
   * response.
   */
  private void setTalentUserCommentsView(boolean haveDataAccess) {
    hideProgressBar();
    if (mTalentUserCommentsResponse != null) {
      if (mLlParent != null) {
        if (mLlParent.getChildCount() > 0) {
          mLlParent.removeAllViews();
        }
        if (mContentBuilder != null) {
          if (mTalentUserCommentsResponse.comments != null
              && mTalentUserCommentsResponse.comments.size() > 0) {
            View productView = mContentBuilder
                .build(getActivity(), mTalentUserCommentsResponse.comments, mContextImgOptions,
                    mMaxImgWidth);
            if (productView != null) {
              mLlParent.addView(productView);
            }
          }
        }
      }
    }
    updateView();
  }

  private void updateView() {
    if (mTalentUserCommentsResponse != null) {
      // Only a flag of 1 shows the followed state; 0, other values and a missing response all show
      // the follow button.
      if (mTalentUserCommentsResponse.attend_flag == TalentUserCommentsResponse.IS_APPEND) {
        updateCollectView(true);
      } else {
        updateCollectView(false);
      }
    } else {
      updateCollectView(false);
    }
  }

  private void updateCollectView(boolean hasCollected) {
    // The button is looked up each time from the kept content view; before inflation this finds
    // nothing and the call does nothing.
    TextView followView = contentView == null ? null : (TextView) contentView.findViewById(R.id.tv_add_to_collect);
    if (followView != null) {
      // Once followed, the button reads "已关注" and is disabled, so the same talent cannot be
      // followed twice from here.
      followView.setText(hasCollected ? "已关注" : "关注");
      followView.setEnabled(!hasCollected);
    }
  }

  // *********************** 分享 *************************
  private void onShare() {
    // Does nothing until the host activity has a detail response, because the share fields come
    // from it.
    if (mTalentUserDetailProvider != null) {
      TalentUserDetailResponse talentUserDetailResponse = mTalentUserDetailProvider.getTalentUserDetailResponse();
      if (talentUserDetailResponse != null) {
        ShareHelper.getInstance().setShareContent(
            talentUserDetailResponse.share_title, talentUserDetailResponse.share_content,
            talentUserDetailResponse.share_url, talentUserDetailResponse.share_img);

        ShareHelper.getInstance().showShareBoard(getActivity());
      }
    }
  }

  // *********************** 关注达人 *************************
  // 关注达人
  private AddTalentUserPresenter mTalentUserManager;

  private void onAddTalentCollect() {
    // A user id of 0 or below means no one is logged in; the request is not sent and a login
    // prompt is shown.
    if (UserSession.getInstance().getUserId() <= 0) {
      ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
    } else {
      showProgressBar();
      // Created once and reused; it reports back to this fragment through setHideProgressBar and
      // setCollectTalentView.
      if (mTalentUserManager == null) {
        mTalentUserManager = new AddTalentUserPresenter(this);
      }

      AddentTalentUserRequest request = new AddentTalentUserRequest();
      request.user_id = UserSession.getInstance().getUserId();
      request.s_token = UserSession.getInstance().getToken();
      // A new p_token is generated for every follow request.
      request.p_token = UniqueIdGenerator.generate();
      request.talent_user_id = mTalentUserId;

      mTalentUserManager.addTalentUser(request, TAG);
    }
  }

  private void showProgressBar() {
    if (mProgressBar != null)
      mProgressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgressBar() {
    if (mProgressBar != null)
      mProgressBar.setVisibility(View.GONE);
  }

  class FlingListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // Always returns false, so the fling is never consumed here.
      boolean ret = false;
      int scrollY = 0;
      if (mBorderScrollView != null) {
        scrollY = mBorderScrollView.getScrollY();
        // Requires the scroll view to be at its very top and the finger to move down more than
        // 100px. Example: a drag from y=200 to y=350 gives 150 > 100 and closes the page.
        if ((scrollY == 0) // 执行在ScrollView顶端
            && (e2.getY() - e1.getY() > 100.0F)) {
          onTalentUserDetailPage();
        }
      }
      return ret;
    }
  }

  private void onTalentUserDetailPage() {
    // Skips the call when the fragment is not attached or the activity is already finishing; the
    // slide-down animation is set right after finish.
    if (this != null && getActivity() != null && !getActivity().isFinishing()) {
      getActivity().finish();
      getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
    }
  }
}
