/*
 * Adapts the presenter's collected-product list to ListView rows showing name, price, collect
 * count, product image and a horizontal RecyclerView of collecting users' avatars, which a nested
 * ProductCollectUserAdapter fills. getView fills each row from getItem, loads the image through
 * the shared ImageLoader, and wires the row root to report the product id to the registered
 * OnProductClickListener. Every adapter instance shares one static record of URLs, so an image
 * fades in only the first time its URL finishes loading.
 */
package com.valberex.valberex.modules.productcollectList.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.productcollectList.m.ProductCollectListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.valberex.valberex.widget.MeasuringLinearLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductCollectAdapter extends ItemListAdapter<ProductCollectListResponse> {
    /**
     * The default_product placeholder is used while loading, for an empty URI and on failure.
     * RGB_565 uses two bytes per pixel instead of four, and results are cached in memory and on
     * disk.
     */
    private DisplayImageOptions displayOptions;
    private OnProductClickListener clickListener;

    private ImageLoadingListener imageListener = new ProductImageListener();

    public ProductCollectAdapter(Context context) {
        super(context);
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Receives the product_id of a tapped row; the activity implements it and rejects ids of zero
     * or below.
     */
    public interface OnProductClickListener {
        public void onProductClick(int productId);
    }

    public void setOnProductClickListener(OnProductClickListener l) {
        clickListener = l;
    }

    /**
     * This is a field, so each getView call overwrites it and it holds only the row being bound at
     * that moment; the click listener re-reads getItem(position) instead of using it.
     */
    ProductCollectListResponse currentItem;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder = null;
        // a fresh item view is always inflated; the tag is never reused
        if (convertView == null || true) {
            convertView = View.inflate(context, R.layout.list_item_collect_product, null);
            holder = new ProductViewHolder();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        currentItem = getItem(position);

        if (currentItem != null) {
            holder.name.setText(currentItem.product_name + "");
            // The float is appended as Java prints it, so 12.5 shows as ¥12.5.
            holder.price.setText("¥" + currentItem.actual_price);
            holder.collectCount.setText(currentItem.collect_count + "人");

            // The image is requested only when there is a non-empty pic and a context; otherwise
            // the placeholder is set directly.
            if (!TextUtils.isEmpty(getItem(position).product_pic) && context != null) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getItem(position).product_pic, 600, 600), holder.image, displayOptions, imageListener);
            } else {
                holder.image.setImageResource(R.mipmap.default_product);
            }
        }

        // The listener captures position and looks up the item at that index when clicked; nothing
        // happens if no listener is set or the item is null.
        holder.root.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (clickListener != null && getItem(position) != null) {
                    clickListener.onProductClick(getItem(position).product_id);
                }
            }
        });

        //设置recylerview
        ProductCollectUserAdapter adapter = new ProductCollectUserAdapter(context);
        // A new nested adapter is built on every bind. A null item or a null user_list gives zero
        // avatars, because the nested count treats null as empty. Items are set before setAdapter,
        // so no change notification is needed.
        adapter.addItems(currentItem != null ? currentItem.user_list : null);
        holder.userList.setAdapter(adapter);
        return convertView;
    }

    private void bindViews(View view, ProductViewHolder holder) {
        holder.image = (ImageView) view.findViewById(R.id.imgV_product);
        holder.name = (TextView) view.findViewById(R.id.tv_product_name);
        holder.price = (TextView) view.findViewById(R.id.tv_product_price);
        holder.addCollect = (TextView) view.findViewById(R.id.tv_add_collect);
        holder.collectCount = (TextView) view.findViewById(R.id.tv_collect_count);
        holder.userList = (RecyclerView) view.findViewById(R.id.recy_list);
        MeasuringLinearLayoutManager layoutManager = new MeasuringLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.userList.setLayoutManager(layoutManager);
        holder.root = (RelativeLayout) view.findViewById(R.id.item_root_view);

    }

    class ProductViewHolder {
        RelativeLayout root;
        ImageView image;
        TextView name;
        TextView price;
        TextView addCollect;
        TextView collectCount;
        RecyclerView userList;
    }


    /**
     * Fades an image in over 500 ms only when its URL is not yet in the static list; later loads
     * of the same URL, for example when a row is rebuilt, appear without animation. The list is
     * synchronized because completions arrive from the loader, and entries are never removed.
     */
    private static class ProductImageListener extends SimpleImageLoadingListener {
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }
}
