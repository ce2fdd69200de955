/*
 * TextView that places its right compound drawable (index 2) and text together near the middle. It
 * does this by changing the right padding and shifting the canvas before the normal drawing.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableRightCenterTextView extends TextView {

	public DrawableRightCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DrawableRightCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableRightCenterTextView(Context context) {
		super(context);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {

		Drawable[] drawables = this.getCompoundDrawables();
		if(drawables != null){
			Drawable drawable = drawables[2];
			if(drawable != null){
				float textWidth = this.getPaint().measureText(this.getText().toString());
				int drawablePadding = this.getCompoundDrawablePadding();

				float bodyWidth = textWidth + 
						drawable.getIntrinsicWidth()+ drawablePadding;

					// The right padding becomes the width not taken by the text, drawable and
					// padding. For example, width 300 and body 170 give padding 130, and the
					// translate then moves by 65.
					this.setPadding(0, 0, (int) (this.getWidth() - bodyWidth), 0);
				canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
			}
		}
		
		super.onDraw(canvas);
	}

}
