/*
 * Fills the grid of third-level entries under one second-level item; each cell shows an icon and a
 * name. Tapping a cell opens ClassificationTypeProductListActivity with the shared parent id and
 * the tapped entry's name as extras. The entries are copied once in the constructor from
 * secondItem.val_notes, and there is no method that changes them later, so the owning adapter
 * builds a new instance for each bind.
 */
package com.valberex.valberex.modules.classification.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.classification.m.ClassificationListResponThrid;
import com.valberex.valberex.modules.classification.m.ClassificationListResponseSecond;
import com.valberex.valberex.modules.classification.view.ClassificationTypeProductListActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类界面第三层适配器
 */
public class ClassificationThirdAdapter extends BaseAdapter {
    private List<ClassificationListResponThrid> thirdItems = new ArrayList<>();
    private ClassificationListResponseSecond secondItem;
    private Context context;
    /**
     * The same for every cell; it is sent as the "parentid" extra on each tap.
     */
    private String parentId;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    /**
     * 构造函数
     *
     * @param context
     * @param secondItem
     * @param parentId
     */
    public ClassificationThirdAdapter(Context context, ClassificationListResponseSecond secondItem, String parentId) {
        this.context = context;
        this.parentId = parentId;
        this.secondItem = secondItem;
        thirdItems.clear();
        // val_notes must not be null, or addAll throws and the adapter is never built.
        thirdItems.addAll(secondItem.val_notes);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return thirdItems != null ? thirdItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getThirdItem(i);
    }

    /**
     * 获取item
     *
     * @param i
     * @return
     */
    public ClassificationListResponThrid getThirdItem(int i) {
        // Returns null for an empty list. On a non-empty list, an index out of range still throws.
        if (thirdItems != null && thirdItems.size() > 0) {
            return thirdItems.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ThirdViewHolder holder;
        // Inflate and look up the child views only for a new cell; a recycled cell gets its holder
        // back from the tag.
        if (view == null) {
            holder = new ThirdViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_special_detail_grid_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.fragment_special_detail_grid_item_name);
            holder.iconView = (ImageView) view.findViewById(R.id.fragment_special_detail_grid_item_icon);
            view.setTag(holder);
        } else {
            holder = (ThirdViewHolder) view.getTag();
        }
        if (thirdItems != null && thirdItems.size() > 0) {
            final ClassificationListResponThrid item = thirdItems.get(i);
            holder.nameView.setText(item.val_name);
            // No image request is made when val_pic is empty; the icon is cleared instead.
            if (!TextUtils.isEmpty(item.val_pic)) {
                imageLoader.displayImage(item.val_pic, holder.iconView, displayOptions);
            } else {
                // A recycled cell may still have a load pending for an earlier entry; cancelling
                // it keeps that icon from appearing on this one.
                imageLoader.cancelDisplayTask(holder.iconView);
                holder.iconView.setImageDrawable(null);
            }
            // A new listener replaces the old one on every bind, so a recycled cell opens the
            // entry it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click goes to the instrumentation agent's event trace before navigation
                    // starts.
                    NBSEventTrace.onClickEvent(view);
                    Intent intent = new Intent(context, ClassificationTypeProductListActivity.class);
                    // The extra keys are plain strings, and the receiving activity has to read
                    // exactly "parentid" and "productname".
                    intent.putExtra("parentid", parentId);
                    intent.putExtra("productname", item.val_name);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * viewhoder的定义
     */
    class ThirdViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
