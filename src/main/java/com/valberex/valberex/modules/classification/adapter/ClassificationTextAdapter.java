/*
 * Backs the left-hand list of first-level category names. The entry at selectedIndex gets a white
 * background and every other entry the grey bar colour. setNames and setSelectedIndex both trigger
 * a redraw. Each getView builds a new TextView and ignores the recycled view.
 */
package com.valberex.valberex.modules.classification.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类界面的左侧第一层文字的adapter
 */
public class ClassificationTextAdapter extends BaseAdapter {
    private List<String> names = new ArrayList<>();
    public Context context;
    /**
     * Defaults to 0, so the first name is highlighted before any call to setSelectedIndex.
     */
    private int selectedIndex;

    /**
     * 构造函数
     *
     * @param context
     */
    public ClassificationTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param names
     */
    public void setNames(List<String> names) {
        this.names.clear();
        this.names.addAll(names);
        notifyDataSetChanged();
    }

    /**
     * 设置选中的index
     *
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names != null ? names.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so callers have to look names up in their own data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Each row is 50/480 of the screen height, e.g. 1920 px gives 200 px.
        params.height = (DisplayUtil.getDisplayMetrics(context).heightPixels * 50) / 480;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        // setTextSize(float) reads the value as sp.
        textView.setTextSize(18);
        if (names != null && names.size() > 0) {
            textView.setText(names.get(i));
        }
        if (selectedIndex == i) {
            textView.setBackgroundResource(R.color.white);
        } else {
            textView.setBackgroundResource(R.color.block_line_view_8dp_bg);
        }
        return textView;
    }
}
