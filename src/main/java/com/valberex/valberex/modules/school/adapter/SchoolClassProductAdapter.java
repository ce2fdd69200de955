/*
 * Fills a product grid with name, price and, when a picture URL is present, a square image sized
 * to half the screen width. getView inflates a fresh search_product_grid_item for every position
 * rather than reusing convertView, so rows never carry state from another item.
 */
package com.valberex.valberex.modules.school.adapter;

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
import com.valberex.valberex.modules.school.m.SchoolClassProductResponse;
import com.valberex.valberex.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 学堂类型(有产品)列表 [适配器]
 * 
 */
public class SchoolClassProductAdapter extends ItemListAdapter<SchoolClassProductResponse> {

	private DisplayImageOptions imageOptions;
	public SchoolClassProductAdapter(Context context) {
		super(context);
		// default_product covers loading, empty URI and failure; bitmaps are decoded as RGB_565
		// and cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_product)
				.showImageForEmptyUri(R.mipmap.default_product).showImageOnFail(R.mipmap.default_product)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.search_product_grid_item, null);
		SchoolClassProductResponse item = getItem(position);
		// 产品名称
		TextView productNameView = (TextView) view.findViewById(R.id.search_product_name_tv);
		TextView productPriceView = (TextView) view.findViewById(R.id.search_product_price_tv);
		ImageView productImageView = (ImageView) view.findViewById(R.id.search_product_head_iv);
		
		// Without product_pic the image view keeps its layout size and gets no image.
		if (!TextUtils.isEmpty(item.product_pic)) {
			//设置图片高宽 保持一致
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Screen width less 20 pixels, halved: on a 1080-pixel-wide screen this gives (1080 -
			// 20) / 2 = 530, used for both width and height.
			int width = (DisplayUtil.getDisplayMetrics(context).widthPixels - 10 - 10) / 2;
			layoutParams.width = width;
			layoutParams.height = width;
			layoutParams.gravity = Gravity.CENTER;
			productImageView.setLayoutParams(layoutParams);
			ImageLoader.getInstance().displayImage(item.product_pic, productImageView, imageOptions);
		}
		productNameView.setText(item.product_name);
		productPriceView.setText("\uffe5" + String.valueOf(item.actual_price));
		return view;
	}

}
