/*
 * Feeds school class icons to a RecyclerView. items stays null until setItems, and while it is
 * null the adapter reports six rows that keep their layout's default look and carry no tag.
 * Binding tags each real row with its SchoolClassResponse; the adapter is also every row's click
 * listener, reading that tag to call the registered OnItemClickListener or, with no tag, to toast
 * has_no_data.
 */
package com.valberex.valberex.modules.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.school.m.SchoolClassResponse;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 学堂分类列表 [适配器]
 * 
 */
public class SchoolClassAdapter extends RecyclerView.Adapter<SchoolClassAdapter.SchoolClassViewHolder>
		implements View.OnClickListener {

	private Context context;
	private DisplayImageOptions imageOptions;

	public static class SchoolClassViewHolder extends RecyclerView.ViewHolder {

		public ImageView iconView;

		public SchoolClassViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.imgV_class_icon);
		}
	}

	private ArrayList<SchoolClassResponse> items;

	/**
	 * Only swaps the list reference; it makes no notify call itself.
	 */
	public void setItems(ArrayList<SchoolClassResponse> items) {
		this.items = items;
	}

	public SchoolClassAdapter(Context context) {
		this.context = context;
		// Every load shows default_round while loading, for an empty URI and on failure; RGB_565
		// uses two bytes per pixel instead of four, and results are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_round)
				.showImageForEmptyUri(R.mipmap.default_round).showImageOnFail(R.mipmap.default_round)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	@Override
	public SchoolClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(SchoolClassViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		// Six placeholder rows appear before data arrives; an empty list gives zero rows.
		return (items == null) ? 6 : items.size();
	}

	// ------------------- 事件处理 -------------------
	// 监听器
	private OnItemClickListener itemClickListener;

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// With no listener registered, clicks do nothing, not even the no-data toast.
		if (itemClickListener != null) {
			SchoolClassResponse item = (SchoolClassResponse) view.getTag();
			if (item != null) {
				itemClickListener.onItemClickSchoolClassRecycler(view, item);
			} else {
				ToastUtil.showToast(MyApplication.getInstance(), R.string.has_no_data);
			}
		}
	}

	// 注册项点击监听器
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	// 定义项点击接口
	public static interface OnItemClickListener {
		void onItemClickSchoolClassRecycler(View itemView, SchoolClassResponse item);
	}

	public SchoolClassViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_school_class, parent, false);
		view.setOnClickListener(this);
		return new SchoolClassViewHolder(view);
	}

	public void bindHolder(SchoolClassViewHolder holder, int position) {
		SchoolClassResponse item = getItemAt(position);
		if (item != null) {
			// The tag is what onClick reads back to know which item a row shows.
			holder.itemView.setTag(items.get(position));

			if (!TextUtils.isEmpty(items.get(position).title_pic)) {

				ImageLoader.getInstance().displayImage(items.get(position).title_pic, holder.iconView, imageOptions);
			} else {
				// A blank title_pic sets the placeholder directly instead of asking the loader.
				holder.iconView.setImageResource(R.mipmap.default_round);
			}
		}
	}

	public SchoolClassResponse getItemAt(int position) {
		// Returns null for a null list or a position past the end, e.g. position 6 with five
		// items; bindHolder then leaves the row untouched.
		return (items == null || position >= items.size()) ? null : items.get(position);
	}
}
