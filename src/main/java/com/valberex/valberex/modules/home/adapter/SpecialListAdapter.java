/*
 * Binds SpecialListResponse items to list rows, showing each item's title, tags and picture. Rows
 * are reused through a ViewHolder stored as the view's tag, so findViewById runs only when a row
 * is first inflated. The constructor builds one set of Universal Image Loader display options that
 * every row shares. getView loads the picture with those options and a listener that fades a
 * picture in only the first time its URI finishes loading, tracked across all adapter instances.
 */
package com.valberex.valberex.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SpecialListAdapter extends ItemListAdapter<SpecialListResponse> {

    /**
     * Holds the three child views looked up once per inflated row, so a recycled row can be
     * rebound without searching its layout again.
     */
    static class ViewHolder {

        ImageView imageView;

        TextView tagView;

        TextView titleView;

    }

    /**
     * Overwritten on every getView call, so it only ever refers to the item of the row bound most
     * recently.
     */
    private SpecialListResponse currentItem;

    /**
     * One listener serves every row; its record of shown URIs is static, so it is shared by all
     * instances.
     */
    private ImageLoadingListener imageListener = new FadeInImageListener();

    private DisplayImageOptions displayOptions;

    public SpecialListAdapter(Context context) {
        super(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds a sample size down to a power of two, so 5 acts as 4: a 1000x800
        // image decodes to 250x200.
        options.inSampleSize = 5;
        // The default banner shows while loading, for an empty URI and on failure; RGB_565 uses 2
        // bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_banner).showImageForEmptyUri(R.mipmap.default_banner).showImageOnFail(R.mipmap.default_banner)
                .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(options).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_special, null);
            holder = new ViewHolder();
            initViews(convertView, holder);
            // The tag must be set here, or a recycled view would return no holder in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        currentItem = getItem(position);
        if (currentItem != null) {
            // Appending "" turns a null title into the text "null" instead of passing null.
            holder.titleView.setText(currentItem.title + "");
            holder.tagView.setText(currentItem.tags);
            // With no picture URL, the banner is set directly, which also replaces a picture left
            // on a recycled row.
            if (!TextUtils.isEmpty(getItem(position).title_pic) && (context != null)) {
                ImageLoader.getInstance().displayImage(
                        UrlUtils.buildImgUrl(getItem(position).title_pic, 0,
                                0), holder.imageView, displayOptions, imageListener);
            } else {
                holder.imageView.setImageResource(R.mipmap.default_banner);
            }
        }
        return convertView;
    }

    private void initViews(View convertView, ViewHolder holder) {
        holder.imageView = (ImageView) convertView.findViewById(R.id.imgV_special);
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_special_title);
        holder.tagView = (TextView) convertView.findViewById(R.id.tv_special_tag);
    }

    // Fades an image in only the first time its URI is displayed
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Shared by every listener instance; contains and add are separate calls, so two loads of
         * one URI can both fade.
         */
        static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade and the URI is not recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedUris.contains(imageUri);
                if (firstDisplay) {
                    // Fades over 500 ms; the URI is recorded only afterwards, so later displays
                    // appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUris.add(imageUri);
                }
            }
        }
    }

}
