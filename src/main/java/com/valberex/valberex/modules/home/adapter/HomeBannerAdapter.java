/*
 * Supplies the pages of a ViewPager banner carousel from a list of activity items. For each page,
 * instantiateItem inflates a one-image layout, loads the item's title_pic through Universal Image
 * Loader, and sends taps to a delegate along with the item that page was built for.
 * setBannerListData ignores null, so the previous list stays in place, and getCount is zero until
 * a list has been set. Each page view is also the key object handed back to the adapter, so
 * isViewFromObject is a plain equality check and destroyItem removes that same view.
 */
package com.valberex.valberex.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.home.m.ActivityListResponse;
import com.valberex.valberex.util.UrlUtils;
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

/**
 * 首页大横幅的适配器
 *
 */

public class HomeBannerAdapter extends PagerAdapter {

    /**
     * Used to inflate each page; image loading is skipped while it is null.
     */
    private Context mContext;

    /**
     * Held by reference, not copied, so later changes the caller makes to the list are read by
     * getCount and instantiateItem.
     */
    private List<ActivityListResponse> mBannerList;     // banner 的数据集
    private HomeBannerAdapter.HomeBannerControlDelegate mHomeBannerControlDelegate;

    public String TAG = getClass().getSimpleName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi,
            TAG);
    /**
     * Built once in the constructor and shared by every page load.
     */
    DisplayImageOptions options;


    public HomeBannerAdapter(Context context) {
        this.mContext = context;
        // Empty or failing URIs show default_banner. The view is cleared before loading so a page
        // does not keep an old bitmap. RGB_565 uses two bytes per pixel with no alpha. Images are
        // cached on disk only, since memory caching is not enabled. Scaling is exact and a 300 ms
        // fade-in is applied.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_banner)
                .showImageOnFail(R.mipmap.default_banner)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    // 外部接口
    public void setBannerListData(List<ActivityListResponse> bannerList) {
        // A null argument leaves the earlier list in place rather than clearing the carousel.
        if (bannerList != null) {
            this.mBannerList = bannerList;
        }
    }

    public void setHomeBannerControlDelegate(HomeBannerControlDelegate delegate) {
        this.mHomeBannerControlDelegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager asks for no page before data arrives.
        return mBannerList == null ? 0 : mBannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always holds here.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position标识列表的值(大于等于0)
        logger.logObject("position :" + position);

        // Inflated without a parent; the view is attached to the container further down.
        View convertView = View.inflate(mContext, R.layout.list_item_home_banner, null);
        ImageView imgview = (ImageView) convertView.findViewById(R.id.iv_banner_img);
        // The pager asks only for positions below getCount, so the index is inside the list. The
        // item is captured for the click listener.
        final ActivityListResponse bannerItem = mBannerList.get(position);

        if (bannerItem != null) {
            // With an empty title_pic or a null context no load is started, and the image view
            // keeps whatever the layout gives it.
            if (!TextUtils.isEmpty(bannerItem.title_pic) && mContext != null) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(bannerItem.title_pic, 0, 0), imgview, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    // Sets the decoded bitmap on the view directly once the loader reports
                    // completion.
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        // Do whatever you want with Bitmap
                        ((ImageView) view).setImageBitmap(bitmap);

                    }
                });
            }
        }

        // 设置点击事件
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the instrumentation library before the delegate is called.
                NBSEventTrace.onClickEvent(v);
                if (mHomeBannerControlDelegate != null) {
                    // Passes the item this page was built for, which the page still shows after a
                    // new list is set.
                    mHomeBannerControlDelegate.onClickHomeBannerItem(bannerItem);
                }
            }
        });
        // Now just add the item view to ViewPager and return it
        convertView.setTag(position);
        // Added at child index 0; the returned view is the key the pager later passes to
        // isViewFromObject and destroyItem.
        container.addView(convertView, 0);
        return convertView;
    }

    // 接口
    public interface HomeBannerControlDelegate {
        /**
         * Receives the item the tapped page was built for, which is null if the list held null at
         * that position.
         */
        void onClickHomeBannerItem(ActivityListResponse item);
    }
}
