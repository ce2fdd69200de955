package com.valberex.valberex.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Manages GridLayoutManager but is also capable to measure it size
 * no matter if orientation is vertical or horizontal
 */
public class MeasuringGridLayoutManager extends GridLayoutManager {

	private int width = 0;
	private int height= 0;
	/**
	 * Scratch buffer, reused for each child's width and height.
	 */
	private int[] childSize = new int[2];

	public MeasuringGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	// This manager measures its items itself; RecyclerView's own auto-measure would call
	// onMeasure before it has counted the adapter's items.
	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	/**
	 * A vertical layout adds the height of each row's first child (one per spanCount items) and
	 * takes the width from the first child. Horizontal swaps the two. For example, 7 items, span 3 and
	 * rows 100 tall give 300.
	 */
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;

		final int itemCount = getItemCount();
		final int spanCount = getSpanCount();
		for (int i = 0; i < itemCount; i++) {
			measureChild(recycler, i,
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					childSize);

			if(getOrientation() == HORIZONTAL) {
				if (i % spanCount == 0) width += childSize[0];
				if (i == 0) height = childSize[1];
			} else {
				if (i % spanCount == 0) height += childSize[1];
				if (i == 0) width = childSize[0];
			}
		}

		// EXACTLY replaces the computed size. AT_MOST and UNSPECIFIED keep the computed size,
		// which is not clamped to the limit.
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

		// The measured size is also kept in the width and height fields.
		setHeight(height);
		setWidth(width);
		setMeasuredDimension(width, height);
	}

	/**
	 * Positions at or past the item count, and any exception, leave measuredDimension holding the
	 * previous child's values.
	 */
	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
		if (position < getItemCount()) {
			try {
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

					// Margins are included so the size counts the full space the child takes.
					measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
					measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
					recycler.recycleView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
