/*
 * Pages through exercise search results as banner cards in a ViewPager. The caller supplies the
 * list through setSchoolActionListData. instantiateItem inflates a card, sets its image height to
 * half its width after layout, and fills in the name, city and time, the sign-up count and the
 * picture. A click on a card sends that exercise's exe_id to the registered delegate.
 * getItemPosition always reports POSITION_NONE, so on notifyDataSetChanged the pager destroys and
 * rebuilds every page from the current list.
 */
package com.valberex.valberex.modules.exercise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.exercise.m.ExerciseSearchListResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ExerciseSearchPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * TAG is a static field, so it is already set when this instance field runs, even though it is
     * declared further down.
     */
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);
    private List<ExerciseSearchListResponse> mSchoolActionList;
    /**
     * May be null. Card clicks then do nothing beyond the event trace.
     */
    private ExerciseTrainDelegate mExerciseTrainDelegate;
    private static final String TAG = ExerciseSearchPagerAdapter.class.getSimpleName();
    DisplayImageOptions options;

    public ExerciseSearchPagerAdapter(Context context) {
        mContext = context;
        // With no loading placeholder, resetViewBeforeLoading clears the image before each load.
        // EXACTLY decodes to the view's target size, and the disk cache is on but the memory cache
        // is not.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_banner)
                .showImageOnFail(R.mipmap.default_banner)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void setExerciseTrainDelegate(ExerciseTrainDelegate delegate) {
        mExerciseTrainDelegate = delegate;
    }

    /**
     * A null list is ignored and the earlier data is kept. The list is held by reference, so later
     * changes the caller makes to it are what getCount and getItem read.
     */
    public void setSchoolActionListData(List<ExerciseSearchListResponse> data) {
        if (data != null) {
            mSchoolActionList = data;
        }
    }

    @Override
    public int getCount() {
        // No list yet means zero pages.
        return mSchoolActionList == null ? 0 : mSchoolActionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity of view and
        // key is the whole test.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, which forces a full rebuild whenever the data set changes.
        return POSITION_NONE;
    }

    public ExerciseSearchListResponse getItem(int position) {
        // A position at or past the end gives null, and that is what instantiateItem checks.
        // Negative positions are not checked.
        return mSchoolActionList != null && position < mSchoolActionList.size()
                ? mSchoolActionList.get(position)
                : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.list_item_school_action, null);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.root_view);
        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        TextView addApplyView = (TextView) view.findViewById(R.id.tv_add_apply);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_class_action_name);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner_img);
        // This layout-params object is changed and reapplied once the card has been measured.
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The width is zero until layout, so the size is applied in a posted runnable. A 720 px
        // wide card becomes 360 px high, a 2:1 banner. If the width is still zero, the layout's
        // own height stays.
        imageView.post(new Runnable() {

            @Override
            public void run() {
                int height = imageView.getWidth() / 2;
                if (height > 0) {
                    layoutParams.height = height;
                    imageView.setLayoutParams(layoutParams);
                }
            }
        });

        ExerciseSearchListResponse data = getItem(position);

        // Tags the card with its data item, which is null for an out-of-range position.
        view.setTag(data);

        if (data != null) {
            // An empty name leaves the layout's default text in place.
            if (!TextUtils.isEmpty(data.exe_name)) {
                tv_name.setText(data.exe_name);
            }
            // The city and time line is set only when a start time exists. The city is not checked
            // for empty.
            if (!TextUtils.isEmpty(data.start_time)) {
                timeView.setText(data.exe_city + " · " + data.start_time);
            }

            // A book_count of 12 and a max_people of 30 show "12/30" followed by the signed-up
            // label.
            addApplyView.setText(data.book_count + "/" + data.max_people + "人已报名");

            if (!TextUtils.isEmpty(data.exe_pic) && mContext != null) {
                ImageLoader.getInstance().displayImage(data.exe_pic, imageView, options, new SimpleImageLoadingListener() {

                    // The started and failed hooks are empty, so a failed load shows only the
                    // showImageOnFail banner from the options.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }

                });
            }

            // data is non-null here, so position is within the list and this returns that same
            // item.
            item.setOnClickListener(new SearchItemClickListener(mSchoolActionList.get(position)));
        }

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    private class SearchItemClickListener implements View.OnClickListener {
        private ExerciseSearchListResponse item;

        public SearchItemClickListener(ExerciseSearchListResponse response) {
            item = response;
        }

        @Override
        public void onClick(View v) {
            // The click is traced before the delegate check, so it is recorded even when no
            // delegate is set.
            NBSEventTrace.onClickEvent(v);
            if (item != null && mExerciseTrainDelegate != null) {
                mExerciseTrainDelegate.onGoToExerciseDetailPage(item.exe_id);
            }
        }

    }

    /**
     * Implemented by the host screen, which receives the exe_id of the tapped card.
     */
    public interface ExerciseTrainDelegate {
        public void onGoToExerciseDetailPage(int id);
    }
}
