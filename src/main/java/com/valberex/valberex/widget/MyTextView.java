/*
 * TextView that loads its typeface from the app's assets when it is built with attributes.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	private void applyFont() {
		// Skipped in the layout editor. Every construction creates a new Typeface from the asset.
		if (!isInEditMode())
			super.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/lanting_xihei_gbk_mobile.ttf"));
	}
	
}
