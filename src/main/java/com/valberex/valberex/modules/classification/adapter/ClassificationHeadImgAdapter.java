/*
 * Shows product pictures as square, screen-wide items in a RecyclerView, each with an "n/total"
 * counter pinned to its bottom-right corner. setPics replaces the held list and redraws
 * everything. Binding loads each picture URL through the shared ImageLoader, cached in memory and
 * on disk.
 */
package com.valberex.valberex.modules.classification.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.product.m.ProductDetailResponse;
import com.valberex.valberex.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类详情页面的头部图片adapter
 */
public class ClassificationHeadImgAdapter extends RecyclerView.Adapter {
    /**
     * This adapter's own list; setPics copies the caller's elements into it, so adding to or
     * removing from the caller's list later has no effect here.
     */
    private List<ProductDetailResponse.ProductDetailPicInfo> picInfos = new ArrayList<>();
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    /**
     * 构造函数
     *
     * @param context
     */
    public ClassificationHeadImgAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 设置数据
     *
     * @param lists
     */
    public void setPics(List<ProductDetailResponse.ProductDetailPicInfo> lists) {
        // lists must not be null; addAll would throw after the clear has already emptied the
        // adapter.
        picInfos.clear();
        picInfos.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((HeadImgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        // The picture count, or 0 when the list is empty.
        return picInfos != null && picInfos.size() > 0 ? picInfos.size() : 0;
    }

    public HeadImgViewHolder createHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.classification_product_detail_headimg, parent, false);
        return new HeadImgViewHolder(view);
    }

    public void bindHolder(HeadImgViewHolder holder, int position) {
        String path = picInfos.get(position).product_pic;
        imageLoader.displayImage(path, holder.headImage, displayOptions);
        // A freshly inflated itemView may have no layout params yet, so a MATCH_PARENT pair is
        // made to hold the size.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams() == null ?
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : holder.itemView.getLayoutParams();
        // Width and height both equal the screen width, e.g. 1080 px wide gives a 1080×1080 item.
        params.width = DisplayUtil.getDisplayMetrics(context).widthPixels;
        params.height = params.width;
        holder.itemView.setLayoutParams(params);
        // Positions count from 1 for display: position 0 of five pictures shows "1/5".
        holder.numberView.setText((position + 1) + "/" + picInfos.size());
        RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numberParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        numberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The 23 px right and bottom margins are raw pixels and do not scale with screen density.
        numberParams.setMargins(0, 0, 23, 23);
        holder.numberView.setLayoutParams(numberParams);
    }

    /**
     * 自定义viewholder
     */
    public static class HeadImgViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView numberView;

        public HeadImgViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.classification_product_detail_head_img);
            numberView = (TextView) itemView.findViewById(R.id.classification_product_detail_img_num);
        }
    }
}
