package com.valberex.valberex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.Logger.AuthorType;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.util.log.LoggerFactory.LoggerKind;

public class DrawableTopTextView extends TextView {

	/**
	 * Comes from the factory cache. Constructing a new FileLogger also tries to create the log
	 * file.
	 */
	public Logger logger = LoggerFactory.getLogger(
			LoggerKind.WH_LOGGER, AuthorType.ZhiQi,
			"DrawableTopTextView");

	public DrawableTopTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableTopTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable[] drawables = this.getCompoundDrawables();
		if (drawables != null) {
			// This reads index 1, the top compound drawable.
			Drawable drawable = drawables[1];
			if (drawable != null) {
				this.getPaint().measureText(
						this.getText().toString());
				// The ascent is negative, so descent minus ascent is the full line height, rounded
				// up. For example, ascent -30.2 and descent 7.9 give 39.
				float textHeight = (float) Math
		                .ceil(this.getPaint().getFontMetrics().descent - this.getPaint().getFontMetrics().ascent);
				int drawablePadding = this.getCompoundDrawablePadding();
				float bodyHeight = textHeight + drawable.getIntrinsicHeight()
						+ drawablePadding;
				// The offset is half of the view height minus the text, drawable and padding
				// heights. For example, height 200 and body 120 give 40, applied along y.
				canvas.translate(0, (this.getHeight() - bodyHeight) / 2);
			}
		}

		super.onDraw(canvas);
	}

}
