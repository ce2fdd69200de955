/*
 * Renders each foreign-product row of a list: product name, price prefixed with a yuan sign,
 * foreign label, and a product image loaded through Universal Image Loader. getView inflates a
 * fresh row for every position, caches the row's child views in a ViewHolder set as the row's tag,
 * and then fills them from the item at that position. Images go through shared display options
 * with a placeholder, and a listener fades each image in only the first time its URI is shown.
 */
package com.valberex.valberex.modules.productforeign.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.productforeign.m.ProductForeignResponse;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductForeignAdapter extends ItemListAdapter<ProductForeignResponse> {

    /**
     * One listener instance serves every image request this adapter makes; the record of which
     * URIs were already shown lives in a static list, so it is shared across all adapters.
     */
    private ImageLoadingListener displayListener = new FadeInDisplayListener();
    /**
     * The same placeholder covers loading, an empty URI and a failed load. RGB_565 stores two
     * bytes per pixel instead of four, and images are cached in both memory and disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_product)
            .showImageForEmptyUri(R.mipmap.default_product)
            .showImageOnFail(R.mipmap.default_product)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();

    public ProductForeignAdapter(Context context) {
        super(context);
    }

     /**
      * Holds the item most recently bound by getView; each call overwrites it before reading its
      * fields.
      */
     ProductForeignResponse item;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convert views are never reused
        boolean rebuild = convertView == null || true;
        if (rebuild) {
            convertView = View.inflate(context,
                    R.layout.list_item_foreign_product, null);
            holder = new ViewHolder();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item = getItem(position);
        if (item != null) {
            // Appending an empty string turns a null name or label into the text "null" rather
            // than throwing; the price float prints as Java formats it, so 12.5 shows as ¥12.5 and
            // 12 shows as ¥12.0.
            holder.nameText.setText(item.product_name+"");
            holder.priceText.setText("¥"+item.actual_price);
            holder.foreignText.setText(item.foreign_name+"");

            // A blank picture path, or no context, sets the placeholder resource directly and
            // skips the image loader; otherwise the path is turned into a full URL before display.
            if (TextUtils.isEmpty(getItem(position).product_pic) || context == null) {
                holder.productImage.setImageResource(R.mipmap.default_product);
            } else {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getItem(position).product_pic, 0, 0),
                        holder.productImage, displayOptions, displayListener);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView priceText;
        ImageView shareImage;
        TextView collectText;
        TextView foreignText;
    }

    private void bindViews(View view, ViewHolder holder) {
        holder.productImage = (ImageView) view.findViewById(R.id.imgV_product);
        holder.nameText = (TextView) view.findViewById(R.id.tv_product_name);
        holder.priceText = (TextView) view.findViewById(R.id.tv_product_price);
        holder.shareImage = (ImageView) view.findViewById(R.id.imgV_share);
        holder.collectText = (TextView) view.findViewById(R.id.tv_add_collect);
        holder.foreignText = (TextView) view.findViewById(R.id.tv_foreign_type);
    }

    /**
     * Fades a loaded image in over 500 ms on its first appearance and leaves later displays of the
     * same URI unanimated; the static synchronized list keeps every URI seen, and nothing shown
     * here removes entries.
     */
    private static class FadeInDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
