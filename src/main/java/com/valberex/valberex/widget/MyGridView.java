/*
 * GridView that lays out the height of all its rows. Inside a scrolling parent it therefore shows
 * every item.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//父类的onMeasure虽然会根据heightMeasureSpec自动计算出高度，但是在宿主scrollview里还是显示1行的高度
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The very large AT_MOST height lets the grid take the height of all its rows. Shifting
		// right by two keeps the value inside the size bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
