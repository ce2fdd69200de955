/*
 * Binds baike review rows into a list: getView reuses a recycled row when one is given, otherwise
 * inflates list_item_review and caches its child views in a ReviewViewHolder stored as the row's
 * tag, then fills name, text, time, praise count and avatar from the item at that position.
 */
package com.valberex.valberex.modules.review.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 百科点评列表 [适配器]
 * 
 */

public class BaikeReviewAdapter extends ItemListAdapter<ReviewBaikeListResponse> {
	
	public BaikeReviewAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewViewHolder holder;
		// A null convertView means no row is available for reuse, so findViewById runs once per
		// inflated row rather than on every bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_review, null);
			holder = new ReviewViewHolder();
			bindViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ReviewViewHolder) convertView.getTag();
		}

		holder.userNameView.setText(""+getItem(position).user_name);
		holder.reviewTextView.setText(""+getItem(position).review_info);
		holder.reviewTimeView.setText(""+getItem(position).create_time);
		// Concatenating with an empty string turns the int praise_count into text, which keeps
		// setText from taking its int overload that treats the number as a string resource id.
		holder.praiseCountView.setText(""+getItem(position).praise_count);
		// Without a user_pic the avatar is cleared, so a recycled row drops the previous user's.
		if (!TextUtils.isEmpty(getItem(position).user_pic)) {
			ImageLoader.getInstance().displayImage(getItem(position).user_pic, holder.avatarView);
		} else {
			// Cancelling first stops a load still pending for this reused ImageView from landing
			// after it has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
			holder.avatarView.setImageDrawable(null);
		}

		return convertView;
	}

	private void bindViews(View convertView, ReviewViewHolder holder) {
		holder.avatarView = (ImageView) convertView.findViewById(R.id.imgV_avatar);
		holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
		holder.reviewTimeView = (TextView) convertView.findViewById(R.id.tv_review_time);
		holder.reviewTextView = (TextView) convertView.findViewById(R.id.tv_review_context);
		holder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_praise_count);
	}

	static class ReviewViewHolder {
		ImageView avatarView;
		TextView userNameView;
		TextView reviewTimeView;
		TextView reviewTextView;
		TextView praiseCountView;
	}
}
