/*
 * LinearLayoutManager that sizes the RecyclerView from its items. onMeasure measures every adapter
 * item through measureChild and sums the sizes along the orientation. The cross size comes from
 * the first item, and an EXACTLY spec then overrides either total. childSize is shared scratch
 * space between the two methods.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Manages LinearLayoutManager but is also capable to measure it size
 * no matter if orientation is vertical or horizontal
 */
public class MeasuringLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Written by measureChild as [0] width and [1] height, each including margins. If no view is
	 * returned, the previous item's values are left in place.
	 */
	private int[] childSize = new int[2];

	public MeasuringLinearLayoutManager(Context context) {
		this(context, VERTICAL, false);
	}

	public MeasuringLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	// This manager measures its items itself; RecyclerView's own auto-measure would call
	// onMeasure before it has counted the adapter's items.
	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;

		// Every item is bound and measured on each pass, so the cost grows with the item count.
		for (int i = 0; i < getItemCount(); i++) {
			measureChild(recycler, i,
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					childSize);

			// Vertical items 50, 60 and 70 tall with a first width of 300 give 300 by 180.
			// Horizontal swaps the roles.
			if(getOrientation() == HORIZONTAL) {
				width+=childSize[0];
				if(i==0) height = childSize[1];
			} else {
				height+=childSize[1];
				if(i==0) width = childSize[0];
			}
		}

		// The EXACTLY case falls through into empty cases, so only EXACTLY changes the value.
		// AT_MOST keeps the summed size.
		switch (widthMode) {
			case View.MeasureSpec.EXACTLY:
				width = widthSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
		}

		switch (heightMode) {
			case View.MeasureSpec.EXACTLY:
				height = heightSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Measures the view against the manager's padding and its own layout params, and adds the
	 * margins. It then returns the view to the recycler so layout can reuse it.
	 */
	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
		View view = recycler.getViewForPosition(position);
		if (view != null) {
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

			int childWidthSpec = ViewGroup.getChildMeasureSpec(
					widthSpec,
					getPaddingLeft()
							+ getPaddingRight(),
					p.width);
			int childHeightSpec = ViewGroup.getChildMeasureSpec(
					heightSpec,
					getPaddingTop()
							+ getPaddingBottom(),
					p.height);
			view.measure(childWidthSpec, childHeightSpec);

			measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
			measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
			recycler.recycleView(view);
		}
	}
}
