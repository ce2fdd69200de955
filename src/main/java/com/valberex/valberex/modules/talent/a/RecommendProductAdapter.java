/*
 * Fetches a user's recommended products and shows them as a strip of clickable product images, at
 * most four. The owner passes the product list in through setProducts and a click handler through
 * setListener. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which inflate the
 * row layout and bind a row. Tapping an image passes that product's id to the listener.
 */
package com.valberex.valberex.modules.talent.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.talent.m.TalentUserListResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendProductAdapter extends RecyclerView.Adapter<RecommendProductAdapter.RecommendProductViewHolder> {

    /**
     * Built once per adapter: the default product image is shown while loading, for an empty URI
     * and on failure, and bitmaps are kept in memory and on disk using RGB_565.
     */
    private DisplayImageOptions imageOptions;

    private Context context;
    private OnProductClickListener listener;
    /**
     * Held by reference and read on every bind and click; it may be null until setProducts is
     * called.
     */
    private ArrayList<TalentUserListResponse.TalentUserRecommenProduct> products;
    public RecommendProductAdapter(Context context) {
        this.context = context;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is only stored; nothing is refreshed here, so callers set it before the adapter is
     * attached or refresh it themselves.
     */
    public void setProducts(ArrayList<TalentUserListResponse.TalentUserRecommenProduct> products){
        this.products = products;
    }

    @Override
    public int getItemCount() {
        int num = 0;
        if(products == null){
            num = 0;
        }else{
            num = products.size();
        }
        // Caps the count at four, so a list of 7 products shows 4 items and a list of 2 shows 2; a
        // null list gives 0.
        return (num > 4) ? 4 : num;
    }

    @Override
    public RecommendProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecommendProductViewHolder holder, int position) {
        bindProduct(holder, position);
    }

    private RecommendProductViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_talent_user_product_recommen, parent, false);
        return new RecommendProductViewHolder(rootView);
    }

    /**
     * An empty or null product_pic skips the loader call entirely, so whatever the ImageView
     * already holds stays in place.
     */
    private void bindProduct(RecommendProductViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(products.get(position).product_pic)) {
            ImageLoader.getInstance().displayImage(products.get(position).product_pic, holder.imageView, imageOptions);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(listener != null){
                    // The position is captured when the row is bound, and the product is looked up
                    // again from the current list when the tap happens.
                    listener.onProductClick(products.get(position).product_id);
                }
            }
        });
    }

    public static class RecommendProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public RecommendProductViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imgV_product);
        }
    }

    /**
     * product click listener
     */
    public interface OnProductClickListener {
        void onProductClick(int productId);
    }
}
