/*
 * Builds one grid cell for each BaikeProductInfo, showing its name, its price after a currency
 * sign and a product picture loaded with Universal Image Loader. Every call inflates a new cell
 * and looks its views up directly, with no holder and no reuse of convertView. When a picture URL
 * is present, the image view is first resized to a square based on the screen width, and then the
 * load starts.
 */
package com.valberex.valberex.modules.baike.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.baike.m.BaikeProductInfo;
import com.valberex.valberex.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductGridAdapter extends ItemListAdapter<BaikeProductInfo> {

	//显示图片的参数类
	private DisplayImageOptions imageOptions;
	public ProductGridAdapter(Context context) {
		super(context);
		// One default drawable covers loading, empty and failed URIs; RGB_565 halves bitmap memory
		// compared with ARGB_8888, and memory and disk caching are both on.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_product)
				.showImageForEmptyUri(R.mipmap.default_product)
				.showImageOnFail(R.mipmap.default_product).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with a null root, so the cell's outer layout params come from the grid rather
		// than the layout file.
		View view = View.inflate(context, R.layout.search_product_grid_item,
				null);
		BaikeProductInfo info = getItem(position);
		TextView productName = (TextView) view
				.findViewById(R.id.search_product_name_tv);
		TextView productPrice = (TextView) view
				.findViewById(R.id.search_product_price_tv);
		
		ImageView productHeadIv = (ImageView) view
				.findViewById(R.id.search_product_head_iv);
		//显示图片
		LinearLayout.LayoutParams layoutParams;
		// With no URL the image view keeps its size and source from the layout, and no load is
		// started.
		if (!TextUtils.isEmpty(info.product_pic)) {
			layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Half the screen width after taking off 20 pixels; on a 1080-pixel screen that is
			// (1080 − 20) / 2 = 530, and integer division drops any odd pixel.
			layoutParams.width  = (DisplayUtil.getDisplayMetrics(context).widthPixels - 20) / 2;
			// Copying the width makes the picture area square.
			layoutParams.height  = layoutParams.width;
			layoutParams.gravity  = Gravity.CENTER;
			productHeadIv.setLayoutParams(layoutParams);

			ImageLoader.getInstance().displayImage(info.product_pic, productHeadIv,
					imageOptions);
		}
		productName.setText(info.product_name);
		// String.valueOf uses Java's default text conversion for the price's type, so no rounding
		// or fixed decimals are applied here.
		productPrice.setText("￥" + String.valueOf(info.actual_price));

		return view;
	}
}
