/*
 * Binds each MineFavoriteRespone from the inherited list to a list_item_mine_favorite row showing
 * a title, a collect count line and an image, and routes share, delete and detail taps to one
 * MineFavoriteListener. Images go through the shared ImageLoader with a url sized by
 * UrlUtils.buildImgUrl using 200 and 200, and a static url record lets only each url's first
 * display fade in. Every tap re-reads the item by position at click time before calling the
 * listener.
 */
package com.valberex.valberex.modules.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.mine.m.MineFavoriteRespone;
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

public class MineFavoriteAdapter extends ItemListAdapter<MineFavoriteRespone> {

    /**
     * May be null; each click handler checks it only when the tap happens.
     */
    private MineFavoriteListener listener;

    private ImageLoadingListener imageLoadingListener = new MineFavoriteFadeInListener();
    /**
     * Every failure path shows default_product, and results are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_product)
            .showImageForEmptyUri(R.mipmap.default_product)
            .showImageOnFail(R.mipmap.default_product)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public MineFavoriteAdapter(Context context) {
        super(context);
    }

    public void setListener(MineFavoriteListener listener){
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MineFavoriteHolder holder = null;
        // a new row is always inflated, convertView is never reused
        if(convertView == null || true){
            convertView = View.inflate(context, R.layout.list_item_mine_favorite, null);
            holder = new MineFavoriteHolder();
            initHolder(convertView, holder);
            convertView.setTag(holder);
        }else {
            holder = (MineFavoriteHolder) convertView.getTag();
        }

        // A null item leaves title, count and image at layout defaults, but the three buttons
        // below are still wired.
        MineFavoriteRespone item = getItem(position);
        if (item != null) {
            holder.titleText.setText(item.fk_title + "");
            // The count is followed by a fixed suffix, e.g. collect_count 12 shows 12 and then
            // that suffix.
            holder.userNumText.setText(item.collect_count + "人收藏");
            // A null or empty fk_pic, or a null context, skips the loader and shows
            // default_product directly.
            if(!TextUtils.isEmpty(getItem(position).fk_pic) && context != null) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getItem(position).fk_pic, 200, 200),
                        holder.image, displayOptions, imageLoadingListener);
            }else{
                holder.image.setImageResource(R.mipmap.default_product);
            }
        }

        // Wired outside the null check, so the buttons respond even for a null item and the
        // listener then receives whatever getItem returns.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null) listener.onShare(getItem(position));
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Only onDelete also receives the position along with the item.
                if (listener != null)listener.onDelete(position, getItem(position));
            }
        });

        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null)listener.onDetail(getItem(position));
            }
        });

        return convertView;
    }

    /**
     * Looks up the six child views of a freshly inflated row; each id must exist in
     * list_item_mine_favorite.
     */
    private void initHolder(View contentView, MineFavoriteHolder holder) {
        holder.image = (ImageView) contentView.findViewById(R.id.mine_item_icon);
        holder.titleText = (TextView) contentView.findViewById(R.id.mine_wish_item_title);
        holder.userNumText = (TextView) contentView.findViewById(R.id.mine_wish_item_user_num);
        holder.shareButton = (TextView) contentView.findViewById(R.id.mine_wish_item_share);
        holder.deleteButton = (TextView) contentView.findViewById(R.id.mine_wish_item_delete);
        holder.detailButton = (TextView) contentView.findViewById(R.id.mine_wish_item_detail);
    }

    // fades an image in only the first time its url is displayed
    private static class MineFavoriteFadeInListener extends SimpleImageLoadingListener {
        /**
         * A separate record from MineActionAdapter's, so a url already faded in there still fades
         * in on its first display here.
         */
        static final List<String> displayedImageUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // E.g. the same picture in two rows fades in on whichever finishes loading first;
                // the other shows at once.
                boolean firstDisplay = !displayedImageUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImageUrls.add(imageUri);
                }
            }
        }
    }

    class MineFavoriteHolder {
        ImageView image;
        TextView titleText;
        TextView userNumText;
        TextView shareButton;
        TextView deleteButton;
        TextView detailButton;
    }

    /**
     * Host callbacks for the three row buttons; each gets the item at the tapped position, read
     * when the tap happens.
     */
    public interface MineFavoriteListener{
        void onShare(MineFavoriteRespone item);
        void onDelete(int position, MineFavoriteRespone item);
        void onDetail(MineFavoriteRespone item);
    }
}
