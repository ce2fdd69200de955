/*
 * Uses the same ViewHolder reuse as the other lists. setDailySignList passes the list to
 * ItemListAdapter's setItems, and setCurrentItem moves the mark and redraws. currentItem starts at
 * 0, so the first cell is marked until it is set.
 */
package com.valberex.valberex.modules.productdailynew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.productdailynew.m.DailySignListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cell per daily sign: its picture and date. The cell at the current item is marked.
 */
public class DailyAllListAdapter extends ItemListAdapter<DailySignListResponse> {

    static class ViewHolder {
        ImageView imageView;
        TextView dateView;
    }

    /**
     * An adapter position compared with each cell's position in getView.
     */
    private int currentItem;
    private DisplayImageOptions displayOptions;

    public DailyAllListAdapter(Context context) {
        super(context);
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product).showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        // Redraws all visible cells so that the previously marked cell turns white again.
        notifyDataSetChanged();
    }

    public void setDailySignList(ArrayList<DailySignListResponse> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_daily_all_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgV_daily_sign);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_daily_sign_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DailySignListResponse item = getItem(position);
        if (item != null) {
            // Shown exactly as given; a null date shows as empty text.
            holder.dateView.setText(item.old_date);
            if (!TextUtils.isEmpty(item.sign_pic)) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(item.sign_pic, 0, 0),
                        holder.imageView, displayOptions);
            } else {
                // Set explicitly because a recycled cell may still hold another sign's picture.
                holder.imageView.setImageResource(R.mipmap.default_product);
            }
        }
        // Set for every cell, null items included, because a recycled cell may still be orange.
        // With currentItem 2, only cell 2 is orange.
        convertView.setBackgroundResource(position == currentItem ? R.color.btn_bg_orange : R.color.white);
        return convertView;
    }
}
