/*
 * Lists second-level categories, each as a title row above a grid of its third-level entries. Each
 * getView builds a new ClassificationThirdAdapter from that row's item and sets it on the row's
 * grid. It then fixes the grid's height to the sum of its row heights, so the whole grid is laid
 * out inside the outer list.
 */
package com.valberex.valberex.modules.classification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.classification.m.ClassificationListResponseSecond;
import com.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类页面二级分类的adapter
 */
public class ClassificationSecondAdapter extends BaseAdapter {
    private List<ClassificationListResponseSecond> items = new ArrayList<>();
    private Context context;
    private String categoryId;

    public ClassificationSecondAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param items
     * @param categoryId
     */
    public void setItems(List<ClassificationListResponseSecond> items, String categoryId) {
        this.categoryId = categoryId;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if (items != null && items.size() > 0) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SecondViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_special_item_detail, null);
            holder = new SecondViewHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.frament_special_type_item_detial_ll);
            holder.titleView = (TextView) view.findViewById(R.id.fragment_special_type_item_detial_title);
            holder.gridView = (PullToRefreshGridView) view.findViewById(R.id.fragement_special_type_item_grid);
            view.setTag(holder);
        } else {
            holder = (SecondViewHolder) view.getTag();
        }
        if (items != null && items.size() > 0) {
            ClassificationListResponseSecond item = items.get(i);
            // The title row is hidden both for an empty name and for the literal text "null".
            if (!TextUtils.isEmpty(item.att_name) && !item.att_name.equals("null")) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.att_name);
            } else {
                holder.layout.setVisibility(View.GONE);
            }
            // A new adapter on every bind; att_id becomes the parent id that the third-level cells
            // pass on when tapped.
            final ClassificationThirdAdapter adapter = new ClassificationThirdAdapter(context, item, item.att_id);
            holder.gridView.setAdapter(adapter);
            // Has to run after setAdapter, because the height is measured from this adapter's
            // cells.
            adjustGridHeight(holder.gridView, adapter);
        }
        return view;
    }

    /**
     * 调整gridview的高度(每行3列，无行间距)
     *
     * @param gridView
     * @param adapter
     */
    private void adjustGridHeight(PullToRefreshGridView gridView, ClassificationThirdAdapter adapter) {
        //获取行数
        int theRow = (adapter.getCount() % 3 > 0) ? (adapter.getCount() / 3 + 1) : adapter.getCount() / 3;
        int height = 0;
        for (int x = 0; x < theRow; x++) {
            // Heights come from entries 0 to rows−1, one per row, so the total matches the grid
            // only when all cells share one height.
            View item = adapter.getView(x, null, gridView);
            // Passing 0 for both specs measures unconstrained (UNSPECIFIED), so each cell reports
            // its natural size.
            item.measure(0, 0);//计算子项View 的宽高
            height = height + item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The spacing term is zero, so the height is just the sum, e.g. 3 rows of 120 px gives
        // 360.
        params.height = height + (0 * (theRow - 1));
        gridView.setLayoutParams(params);
    }

    /**
     * 二级布局的view
     */
    class SecondViewHolder {
        RelativeLayout layout;
        TextView titleView;
        PullToRefreshGridView gridView;
    }
}
