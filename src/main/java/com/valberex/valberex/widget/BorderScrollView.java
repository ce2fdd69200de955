/*
 * ScrollView that tells a BorderListener when scrolling reaches the top or the bottom. After each
 * scroll change, checkBorder compares the first child's measured height with the scroll offset
 * plus the view height.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BorderScrollView extends ScrollView {

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		checkBorder();
	}

	private BorderListener listener;
	private View child;

	/**
	 * The child is taken only when a non-null listener is set while none is cached. If the content
	 * is added later, child stays null and only the top check runs.
	 */
	public void setOnBorderListener(BorderListener listener) {
		this.listener = listener;
		if (listener != null && this.child == null)
			child = getChildAt(0);
	}

	private void checkBorder() {
		// The bottom is reached when the child height is no more than scrollY plus the height, for
		// example child 1500, view 500 and scrollY 1000. Each further scroll change there calls
		// onReachBottom again.
		if ((child == null) || (child.getMeasuredHeight() > getScrollY() + getHeight())) {
			if (getScrollY() == 0 && listener!=null) {
				listener.onReachTop();
			}
		} else {
			//滑到了底部
			if (listener != null) {
				listener.onReachBottom();
			}
		}
	}

	public static interface BorderListener {
		/** 滑到了底部 */
		public void onReachBottom();
		/** 滑到了顶部  */
		public void onReachTop();
	}
}
