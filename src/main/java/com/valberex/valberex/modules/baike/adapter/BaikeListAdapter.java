/*
 * Binds each list row to a BaikeListResponse item, showing its title, its content and a title
 * picture that Universal Image Loader fetches. The constructor builds one set of display options
 * and one fade-in listener, and every row's image request reuses them. A row with no picture URL
 * never reaches the loader and shows the default product drawable. The nested listener keeps a
 * static list of URIs it has already animated, so a picture fades in only the first time its URI
 * finishes loading, across all instances of this adapter.
 */
package com.valberex.valberex.modules.baike.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.baike.m.BaikeListResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaikeListAdapter extends ItemListAdapter<BaikeListResponse> {

    /**
     * Shared by every row's image request; its class-level URI list decides whether a completed
     * load gets the fade animation.
     */
    private ImageLoadingListener imageListener;
    /**
     * The loading, empty-URI and failure placeholders are all the same drawable; RGB_565 uses 2
     * bytes per pixel instead of 4 for ARGB_8888, and both memory and disk caching are on.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Overwritten on every getView call, so it only ever holds the item of the row bound most
     * recently.
     */
    BaikeListResponse currentItem;

    public BaikeListAdapter(Context context) {
        super(context);
        imageListener = new BaikeListAdapter.FadeInListener();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // item views are always inflated anew, never recycled
        if (convertView == null || true) {
            convertView = View.inflate(context, R.layout.list_item_baike, null);
            viewHolder = new ViewHolder();
            bindViews(convertView, viewHolder);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the freshly inflated row with whatever its layout defines.
        currentItem = getItem(position);
        if (currentItem != null) {
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of passing null to setText.
            viewHolder.titleView.setText("" + currentItem.title);
            viewHolder.contentView.setText(currentItem.content);
            // The item is fetched again through getItem here, which returns the same item as
            // currentItem for this position.
            if (!TextUtils.isEmpty(getItem(position).title_pic) && context != null) {
                // The listener runs when the load completes and decides whether to animate.
                ImageLoader.getInstance().displayImage(getItem(position).title_pic, viewHolder.imageView, displayOptions, imageListener);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.default_product);
            }
        }
        return convertView;
    }

    private static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Static, so one list serves every listener instance of this class; the synchronized
         * wrapper guards each single contains or add call.
         */
        static final List<String> shownImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // LinkedList.contains scans linearly, so the check costs more as distinct URIs
                // accumulate; a repeat load of the same URI is found here and shows without
                // animation.
                boolean firstDisplay = !shownImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 500 milliseconds; the cast holds because getView
                    // only hands ImageViews to the loader.
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    shownImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Looks up the image, title and content views by id in the inflated row and stores them in the
     * holder, which getView then fills.
     */
    private void bindViews(View headView, ViewHolder holder) {
        holder.imageView = (ImageView) headView.findViewById(R.id.imgV_baike);
        holder.titleView = (TextView) headView.findViewById(R.id.tv_baike_title);
        holder.contentView = (TextView) headView.findViewById(R.id.tv_baike_content);
    }

    /**
     * Holds references to the row's child views and is attached to the row as its tag.
     */
    class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;
    }


}
