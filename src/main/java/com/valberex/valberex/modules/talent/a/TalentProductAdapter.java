/*
 * Shows a list of products, each row with a name, a price, a comment text and an image, on top of
 * the shared ItemListAdapter base. getView inflates a new row, caches its child views in a holder,
 * and fills them from getItem. Product images are loaded through the shared ImageLoader with fixed
 * options. A process-wide listener fades an image in only the first time its URL finishes loading.
 */
package com.valberex.valberex.modules.talent.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.talent.m.TalentProductListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TalentProductAdapter extends ItemListAdapter<TalentProductListResponse> {
    private DisplayImageOptions imageOptions;

    /**
     * One listener is shared by every row of this adapter, so its record of faded URLs applies
     * across all rows.
     */
    private ImageLoadingListener imageListener = new ProductFadeInListener();

    public TalentProductAdapter(Context context) {
        super(context);
        // Unlike the recommend strip's options, these also honour EXIF orientation when decoding.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        // View recycling is switched off: a new row is inflated every time.
        if (convertView != null && false) {
            holder = (ProductViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.list_item_talent_product, null);
            holder = new ProductViewHolder();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        }

        // A null item leaves the freshly inflated row with whatever its layout defines.
        TalentProductListResponse productListResponse = getItem(position);
        if (productListResponse != null) {
            // Concatenating with an empty string turns a null field into the text "null" instead
            // of throwing; the same applies to the comment text below.
            holder.nameView.setText("" + productListResponse.product_name);
            // The price is prefixed with the yuan sign and a space, so an actual_price of 12.5
            // shows as "¥ 12.5".
            holder.priceView.setText("¥ " + productListResponse.actual_price);
            holder.descView.setText("" + productListResponse.comments);
            // The stored path goes through UrlUtils.buildImgUrl before loading. An empty path or a
            // missing context shows the default product image instead.
            if (!TextUtils.isEmpty(getItem(position).product_pic) && context != null) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getItem(position).product_pic, 0, 0), holder.image, imageOptions, imageListener);
            } else {
                holder.image.setImageResource(R.mipmap.default_product);
            }
        }
        return convertView;
    }

    private void bindViews(View view, ProductViewHolder holder) {
        holder.image = (ImageView) view.findViewById(R.id.imgV_product);
        holder.nameView = (TextView) view.findViewById(R.id.tv_product_name);
        holder.priceView = (TextView) view.findViewById(R.id.tv_product_price);
        holder.descView = (TextView) view.findViewById(R.id.tv_des);
    }


    class ProductViewHolder {
        ImageView image;
        TextView nameView;
        TextView priceView;
        TextView descView;
    }

    /**
     * Fade-in imageview image
     */
    private static class ProductFadeInListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every instance of the listener shares one record of URLs for
         * the life of the process, and concurrent contains and add calls are serialized.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The fade runs only on the first completed load of a URL. A later load of the
                // same URL, for example when a row is inflated again, shows at once with no
                // animation.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

}
