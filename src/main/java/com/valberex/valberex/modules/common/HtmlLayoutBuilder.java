/*
 * Turns a list of HtmlToAppContextInfo items into a vertical LinearLayout with one view per item
 * whose value is non-empty, kept in list order. Text items get their HTML rendered, a color,
 * optional bold and a bullet prefix, and any other type is treated as an image. Images are sized
 * by computeImageSize, which reads width and height markers from the image path, and are then
 * loaded asynchronously through the shared ImageLoader. The returned layout is not attached to
 * anything; the caller adds it to its own view tree.
 */
package com.valberex.valberex.modules.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HtmlLayoutBuilder {

	/**
	 * maxSize, read from the application object, is the image width asked of the server.
	 * screenWidth is the width shown on screen and ends up as a divisor, so it must be positive
	 * whenever an image item is present.
	 */
	public static View build(Context context, ArrayList<HtmlToAppContextInfo> list, DisplayImageOptions options, int screenWidth) {
		int maxSize = MyApplication.getInstance().maxSize;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(0, 20, 0, 0);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (HtmlToAppContextInfo item : list) {
			// Only TYPE_TEXT is tested, so TYPE_IMG and any unknown type both take the image
			// branch.
			if (HtmlToAppContextInfo.TYPE_TEXT == item.type) {
				if (!TextUtils.isEmpty(item.value)) {
					TextView textView = new TextView(context);
					textView.setLayoutParams(textLayoutParams);

					String prefix = "";
					// color holds hex digits without the '#', so "FF0000" becomes "#FF0000". An
					// empty color uses the font_text_context resource, and if that lookup throws,
					// the TextView keeps its default color.
					if (TextUtils.isEmpty(item.color)) {
						try {
							textView.setTextColor(context.getResources().getColor(R.color.font_text_context));
						} catch (Exception e) {
						}
					} else {
						textView.setTextColor(Color.parseColor("#" + item.color));
					}
					if (HtmlToAppContextInfo.IS_BOLD == item.bold) {
						textView.getPaint().setFakeBoldText(true);
					}
					// Maps the prefix code to a bullet glyph; codes outside 0 to 3 get the same
					// prefix as PREFIX_0.
					switch (item.prefix) {
					case HtmlToAppContextInfo.PREFIX_0:
						prefix = HtmlToAppContextInfo.PREFIX_0_value;
						break;
					case HtmlToAppContextInfo.PREFIX_1:
						prefix = HtmlToAppContextInfo.PREFIX_1_value;
						break;
					case HtmlToAppContextInfo.PREFIX_2:
						prefix = HtmlToAppContextInfo.PREFIX_2_value;
						break;
					case HtmlToAppContextInfo.PREFIX_3:
						prefix = HtmlToAppContextInfo.PREFIX_3_value;
						break;
					default:
						prefix = HtmlToAppContextInfo.PREFIX_0_value;
					}
					CharSequence fromHtml = Html.fromHtml(item.value);
					textView.setText(TextUtils.concat(prefix, fromHtml));
					textView.setTextSize(17f);
					linearLayout.addView(textView);
				}
			} else {
				if (!TextUtils.isEmpty(item.value)) {
					ImageSize imageSize = computeImageSize(item.value, screenWidth);
					ImageView imageView = new ImageView(context);
					int imageHeight = maxSize;
					if (null != imageSize) {
						// Height asked of the server keeps the on-screen aspect ratio at maxSize
						// width. With maxSize 720 and a 1080x720 size, 720*720/1080 = 480.
						// Multiplying first stops integer division from losing the ratio.
						imageHeight = maxSize * imageSize.height / imageSize.width;
						LinearLayout.LayoutParams sizedLayoutParams = new LinearLayout.LayoutParams(imageSize.width, imageSize.height);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						sizedLayoutParams.setMargins(0, 20, 0, 0);
						imageView.setLayoutParams(sizedLayoutParams);
					} else {
						imageLayoutParams.setMargins(0, 20, 0, 0);
						imageView.setLayoutParams(imageLayoutParams);
					}

					// The view is added before the image arrives and is filled in later by
					// ImageLoader.
					ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(item.value, maxSize, imageHeight), imageView, options);
					linearLayout.addView(imageView);
				}

			}
		}
		return linearLayout;
	}

	public static class ImageSize {
		public int width;
		public int height;

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

	}

	// reads the "w<width>-" and "h<height>-" markers of the last path segment and
	// scales the height to screenWidth; falls back to a square of screenWidth, also
	// when the text before a dash is no number
	public static ImageSize computeImageSize(String value, int screenWidth) {
		// Every failed step below falls back to a square. Trace for ".../pic_w750-h500-x.jpg" with
		// screenWidth 1080: the segment is cut at the last 'w' to "w750-h500-x.jpg", and "750" is
		// read up to the first dash. From the 'h', "500" is read, so the height is 500*(1080/750)
		// = 720.
		ImageSize imageSize = null;
		if (TextUtils.isEmpty(value)) {
			imageSize = new ImageSize(screenWidth, screenWidth);
		} else {
			int sign = value.lastIndexOf("/");
			if (sign < 0) {
				imageSize = new ImageSize(screenWidth, screenWidth);
			} else {
				String temp = value.substring(sign);
				// The last 'w' in the segment starts the width marker, so a 'w' later in the file
				// name decides which text is read.
				sign = temp.lastIndexOf("w");
				if (sign < 0) {
					imageSize = new ImageSize(screenWidth, screenWidth);
				} else {
					temp = temp.substring(sign);
					sign = temp.indexOf("-");
					if (sign < 1 || !isNumber(temp.substring(1, sign))) {
						imageSize = new ImageSize(screenWidth, screenWidth);
					} else {
						float markedWidth = Float.parseFloat(temp.substring(1, sign));
						float markedHeight = 0;
						sign = temp.indexOf("h");
						if (sign < 0) {
							imageSize = new ImageSize(screenWidth, screenWidth);
						} else {
							temp = temp.substring(sign);
							sign = temp.indexOf("-");
							if (sign < 1 || !isNumber(temp.substring(1, sign))) {
								imageSize = new ImageSize(screenWidth, screenWidth);
							} else {
								markedHeight = Float.parseFloat(temp.substring(1, temp.indexOf("-")));
								// A zero in either marker falls back to a square instead of giving
								// a zero or undefined height.
								if (0.0f != markedWidth && 0.0f != markedHeight) {
									imageSize = new ImageSize(screenWidth, (int) (markedHeight * (screenWidth / markedWidth)));
								} else {
									imageSize = new ImageSize(screenWidth, screenWidth);
								}
							}
						}

					}
				}
			}
		}
		return imageSize;
	}

	private static boolean isNumber(String text) {
		try {
			Float.parseFloat(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
