/*
 * TextView that centres its left compound drawable and its text together horizontally by shifting
 * the canvas before the normal drawing.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {

		Drawable[] drawables = this.getCompoundDrawables();
		if(drawables != null){
			Drawable drawable = drawables[0];
			if(drawable != null){
				// The shift is half the width left after the text, drawable and padding. For
				// example, width 300, text 120, icon 40 and padding 10 give (300 - 170) / 2 = 65.
				float textWidth = this.getPaint().measureText(this.getText().toString());
				int drawablePadding = this.getCompoundDrawablePadding();

				float bodyWidth = textWidth + 
						drawable.getIntrinsicWidth()+ drawablePadding;
				canvas.translate((this.getWidth() - bodyWidth)/2, 0);
				
			}
		}
		
		super.onDraw(canvas);
	}

}
