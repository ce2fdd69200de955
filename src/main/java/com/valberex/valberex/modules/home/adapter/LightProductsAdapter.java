/*
 * Builds on ItemListAdapter's context and getItem. Each row's views are found once and kept in a
 * ViewHolder stored as the row's tag, so recycled rows skip findViewById. Pictures load
 * asynchronously through Universal Image Loader, with default_product shown while loading, for an
 * empty URI and on failure.
 */
package com.valberex.valberex.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.home.m.LightProductsListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows each LightProductsListResponse as a row with picture, name, price and up to three tags.
 */
public class LightProductsAdapter extends ItemListAdapter<LightProductsListResponse> {

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        /**
         * Three slots, type_1 to type_3 in order; any tag beyond the third is not shown.
         */
        TextView[] tagViews;
    }

    private DisplayImageOptions displayOptions;

    public LightProductsAdapter(Context context) {
        super(context);
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory. Images
        // are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product).showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the list attaches the row itself.
            convertView = View.inflate(context, R.layout.list_item_light_product, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgV_product);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.tagViews = new TextView[]{(TextView) convertView.findViewById(R.id.type_1),
                    (TextView) convertView.findViewById(R.id.type_2), (TextView) convertView.findViewById(R.id.type_3)};
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LightProductsListResponse item = getItem(position);
        // A null item leaves a recycled row showing whatever it last held.
        if (item != null) {
            // Concatenating with "" yields text, and a null name shows as "null".
            holder.nameView.setText(item.product_name + "");
            holder.priceView.setText("￥ " + item.actual_price);
            for (int i = 0; i < holder.tagViews.length; i++) {
                // With 2 tags, slots 0 and 1 show and slot 2 hides. A null list hides all three.
                boolean shown = item.tag_list != null && i < item.tag_list.size();
                // Visibility is set on every pass, because a recycled row may still show the tags
                // of another item.
                holder.tagViews[i].setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown) {
                    holder.tagViews[i].setText(item.tag_list.get(i) + "");
                }
            }
            if (!TextUtils.isEmpty(item.product_pic)) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(item.product_pic, 0, 0),
                        holder.imageView, displayOptions);
            } else {
                // Set explicitly because a recycled row may still hold another product's picture.
                holder.imageView.setImageResource(R.mipmap.default_product);
            }
        }
        return convertView;
    }
}
