/*
 * Shows exercise banners as ViewPager pages, with each page holding the exercise name and its
 * picture. The caller sets the list through setSchoolActionListData. instantiateItem inflates a
 * card, makes its image half as tall as it is wide once laid out, and loads the picture with a 300
 * ms fade. getItemPosition is not overridden, so PagerAdapter's default POSITION_UNCHANGED applies
 * and pages already built are not rebuilt on notifyDataSetChanged. The pages take no clicks and
 * carry no tag.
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
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.exercise.m.ExerciseNormalListResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SchoolActionAdapter extends PagerAdapter
{
    private Context mContext;
    /**
     * Package-private and built once in the constructor. The disk cache is on, the memory cache is
     * off, and the default banner is used for empty or failed loads.
     */
    DisplayImageOptions options;

    /**
     * Null until data is first set, and getCount treats that as zero pages.
     */
    private List<ExerciseNormalListResponse> mSchoolActionList;

    public SchoolActionAdapter(Context context)
    {
        mContext = context;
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

    /**
     * A null list is ignored and the previous list is kept. The given list is held by reference,
     * not copied.
     */
    public void setSchoolActionListData(List<ExerciseNormalListResponse> data)
    {
        if (data != null)
        {
            mSchoolActionList = data;
        }
    }

    @Override
    public int getCount()
    {
        return mSchoolActionList == null ? 0 : mSchoolActionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The page view returned by instantiateItem is itself the key object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    public ExerciseNormalListResponse getItem(int position)
    {
        // Any position at or past the list size gives null. Negative positions are not checked.
        return mSchoolActionList != null && position < mSchoolActionList.size() ? mSchoolActionList
                .get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = View.inflate(mContext, R.layout.list_item_school_action, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_class_action_name);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner_img);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The ImageView has no width until layout, so the height is set in a posted runnable. A
        // 1080 px width gives 540 px. A zero width leaves the layout height alone.
        imageView.post(new Runnable() {

            @Override
            public void run() {
                int height = imageView.getWidth()/2;
                if(height > 0){
                    layoutParams.height = height;
                    imageView.setLayoutParams(layoutParams);
                }
            }
        });

        ExerciseNormalListResponse data = getItem(position);

        // An out-of-range or null item leaves a blank card in the pager.
        if (data != null)
        {
            // An empty name keeps the text from the layout.
            if(!TextUtils.isEmpty(data.exe_name)){
                tv_name.setText(data.exe_name);
            }
            // With no picture or no context, nothing is loaded and the image view is left as
            // inflated.
            if (!TextUtils.isEmpty(data.exe_pic) && mContext != null)
            {
                // The started and failed callbacks do nothing, so failures appear only through the
                // showImageOnFail option.
                ImageLoader.getInstance().displayImage(data.exe_pic, imageView, options, new SimpleImageLoadingListener()
                {

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }

                });
            }
        }

        ((ViewPager) container).addView(view, 0);

        return view;
    }
}
