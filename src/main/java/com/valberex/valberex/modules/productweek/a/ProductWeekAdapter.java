/*
 * Renders weekly product rows for a list. Each getView call inflates a row, fills in the name,
 * price and picture from the item at that position, and wires a collect tap to the listener set
 * through setCollectListener. Pictures load through the shared ImageLoader, which shows a
 * placeholder drawable while loading, for an empty uri and on failure. A listener shared by every
 * instance fades each picture in only once per uri. The item field holds whichever item the latest
 * getView call bound.
 */
package com.valberex.valberex.modules.productweek.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.productweek.m.ProductWeekResponse;
import com.valberex.valberex.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductWeekAdapter extends ItemListAdapter<ProductWeekResponse> {
    private ImageLoadingListener imageListener = new FadeInImageListener();
    private DisplayImageOptions displayOptions;
    /**
     * Null until setCollectListener is called, and taps on the collect text do nothing while it is
     * null.
     */
    private OnCollectListener collectListener;

    public void setCollectListener(OnCollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public ProductWeekAdapter(Context context) {
        super(context);

        // Uses the same default product drawable while loading, for an empty uri and on failure.
        // Images are decoded in RGB_565, cached in memory and on disk, and EXIF orientation is
        // taken into account.
        displayOptions = new DisplayImageOptions.Builder().
            showImageOnLoading(R.mipmap.default_product).
            showImageForEmptyUri(R.mipmap.default_product).
            showImageOnFail(R.mipmap.default_product).
            bitmapConfig(Bitmap.Config.RGB_565).
            cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // view recycling is disabled: a new item view is always inflated
        if (convertView == null || null == null) {
            convertView = View.inflate(context, R.layout.list_item_week_product, null);
            holder = new ViewHolder();

            bindViews(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored in the shared field, so after this call item refers to the row bound last, not to
        // any particular visible position.
        item = getItem(position);
        if (item != null) {
            holder.nameText.setText(item.product_name + "");
            // Concatenates the float directly, so an actual_price of 12.5 shows as ¥12.5.
            holder.priceText.setText("¥" + item.actual_price);

            // An empty or missing picture path, or a null context, skips the loader and sets the
            // placeholder drawable directly.
            if (!TextUtils.isEmpty(getItem(position).product_pic) && context != null) {
                String imgurl = UrlUtils.buildImgUrl(getItem(position).product_pic, 0, 0);
                ImageLoader.getInstance().displayImage(imgurl, holder.image, displayOptions, imageListener);
            } else {
                holder.image.setImageResource(R.mipmap.default_product);
            }
            // A new listener is attached on every bind. At tap time it looks the item up again by
            // position, instead of reading the item field that later binds overwrite.
            holder.collectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if ( collectListener != null) {
                        collectListener.onCollect(getItem(position).product_id);
                    }
                }
            });
        }
        return convertView;
    }

    // fades an image in only the first time its uri is shown
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Static, so the fade-once record is shared by every adapter instance. It is synchronized
         * for concurrent access and only grows, because entries are added but never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first completed load of a uri fades in over 500 ms and records the
                // uri; a later load of the same uri, such as after the row is bound again, appears
                // without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    ProductWeekResponse item;

    /**
     * Looks up the row's child views once per inflation and stores them in the holder, which
     * getView then tags onto the row.
     */
    private void bindViews(View convertView, ViewHolder holder) {
        holder.image = (ImageView) convertView.findViewById(R.id.imgV_product);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
        holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
        holder.shareIcon = (ImageView) convertView.findViewById(R.id.imgV_share);
        holder.collectText = (TextView) convertView.findViewById(R.id.tv_add_collect);
    }

    /**
     * Receives the product_id of the row whose collect text was tapped.
     */
    public interface OnCollectListener {
        void onCollect(int product_id);
    }

    class ViewHolder {
        ImageView image;
        TextView nameText;
        TextView priceText;
        ImageView shareIcon;
        TextView collectText;
    }
}
