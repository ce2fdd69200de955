/*
 * Feeds a two-column product grid in which each cell shows a square picture, a name and a price.
 * setProducts either replaces the list for a first load or appends to it for a later page, then
 * redraws. getView reuses cell views through a holder stored in the view's tag, and sizes the
 * picture from the screen width.
 */
package com.valberex.valberex.modules.classification.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.classification.m.ClassificationProductListResponse;
import com.valberex.valberex.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类浏览时，产品列表的一个grid的adapter
 */
public class ClassificationProductAdapter extends BaseAdapter {

    /**
     * Grows by appending across pages until a call with isInitData true resets it.
     */
    private List<ClassificationProductListResponse> products = new ArrayList<>();
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * 构造函数
     *
     * @param context
     */
    public ClassificationProductAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The same placeholder is shown for an empty URI, after a failed load and while loading.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_round)
                .showImageOnFail(R.mipmap.default_round)
                .showImageOnLoading(R.mipmap.default_round)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 添加数据
     *
     * @param products
     * @param isInitData
     */
    public void setProducts(List<ClassificationProductListResponse> products, boolean isInitData) {
        // true replaces the list; false appends to it, e.g. 20 held plus a 20-item page gives 40.
        if (isInitData) {
            this.products.clear();
            this.products.addAll(products);
        } else {
            this.products.addAll(products);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getProduct(i);
    }

    public ClassificationProductListResponse getProduct(int i) {
        // Returns null for an empty list. On a non-empty list, an index out of range still throws.
        if (products != null && products.size() > 0) {
            return products.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProductViewHolder holder;
        // Inflate and look up the child views only for a new cell; a recycled cell gets its holder
        // back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_product_grid_item, null);
            holder = new ProductViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.search_product_head_iv);
            holder.nameView = (TextView) view.findViewById(R.id.search_product_name_tv);
            holder.priceView = (TextView) view.findViewById(R.id.search_product_price_tv);
            view.setTag(holder);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }
        ClassificationProductListResponse product = products.get(i);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half the screen width minus 20 px, e.g. (1080 − 20) / 2 = 530 px, used for both sides.
        params.width = (DisplayUtil.getDisplayMetrics(context).widthPixels - 20) / 2;
        params.height = params.width;
        params.gravity = Gravity.CENTER;
        holder.imageView.setLayoutParams(params);
        if (product != null) {
            if (!TextUtils.isEmpty(product.product_pic)) {
                imageLoader.displayImage(product.product_pic, holder.imageView, displayOptions);
            } else {
                // A recycled cell may still have a load pending for an earlier product. Cancelling
                // it stops that picture from arriving on top of the placeholder.
                imageLoader.cancelDisplayTask(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.default_round);
            }
            holder.nameView.setText(product.product_name);
            // The price is prefixed with the fullwidth yen sign character.
            holder.priceView.setText("\uffe5" + product.actual_price);
        }
        return view;
    }

    /**
     * 产品item的viewholder
     */
    class ProductViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
    }
}
