/*
 * Adapter that fills one row per topic product: title, name, price, a product image, a comments
 * layout built from HTML, and detail and collect buttons. getView inflates
 * list_item_special_product, looks up the child views through bindViews into a ViewHolder kept as
 * the row's tag, then binds the item at the given position. Clicks on the image and on the detail
 * button go to ProductItemListener.onProductClick, and the collect button goes to onCollectClick;
 * no click reaches a listener until setListener is called. Product images pass through
 * FadeInImageListener, which fades an image in only the first time its URI finishes loading.
 */
package com.valberex.valberex.modules.special.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.common.HtmlLayoutBuilder;
import com.valberex.valberex.modules.special.m.SpecialProductReponse;
import com.valberex.valberex.util.DisplayUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SpecialProductAdapter extends ItemListAdapter<SpecialProductReponse> {

	/**
	 * One listener instance serves every row, and its record of shown URIs is static, so that
	 * record is shared even across adapters.
	 */
	private ImageLoadingListener imageListener = new FadeInImageListener();
	private int imageHeight = 0;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions plainImageOptions;
	private SpecialProductReponse currentProduct;

	private HtmlLayoutBuilder commentBuilder;

	public SpecialProductAdapter (Context context) {
		super(context);

		// Options for product images: the placeholder shows while loading, for an empty URI and on
		// failure; bitmaps are RGB_565; caching is on in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_product)
				.showImageForEmptyUri(R.mipmap.default_product)
				.showImageOnFail(R.mipmap.default_product)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		// Options for images inside the comments layout: the same placeholder, but no memory or
		// disk caching and the default bitmap config.
		plainImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_product)
				.showImageForEmptyUri(R.mipmap.default_product)
				.showImageOnFail(R.mipmap.default_product)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.build();

		// The context must be an Activity, or this cast fails. The height is 328 times the screen
		// scale, truncated, so a scale of 1.5 gives 492; it is handed to HtmlLayoutBuilder.build.
		imageHeight = (int)(328 * DisplayUtil.getScreenScale((Activity)context));


		commentBuilder = new HtmlLayoutBuilder();
	}

	private ProductItemListener listener;

	public void setListener (ProductItemListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 定义一个辅助类，来对item的控件进行缓存，优化快速滚动
		ViewHolder vholder;

		// 判断是否缓存
        if (convertView != null && null != null) {
            vholder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    R.layout.list_item_special_product, null);
            // 实例化辅助类
            vholder = new ViewHolder();
            bindViews(convertView, vholder);
            convertView.setTag(vholder);
        }

        // currentProduct is overwritten on every getView call, so the click listeners below look
        // the item up again by position instead of reading this field.
        currentProduct = getItem(position);

        if (currentProduct != null) {
            vholder.title.setText("" + currentProduct.title);
            vholder.name.setText("" + currentProduct.product_name);
            vholder.price.setText("￥" + currentProduct.actual_price);

            // A missing or empty picture URL shows the default product image without starting a
            // load.
            if (!TextUtils.isEmpty(getItem(position).product_pic) && context != null) {
                ImageLoader.getInstance().displayImage(getItem(position).product_pic, vholder.image,
                        imageOptions, imageListener);
            } else {
                vholder.image.setImageResource(R.mipmap.default_product);
            }

            vholder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
	                NBSEventTrace.onClickEvent(v);
	                if (listener != null) {
		                listener.onProductClick(getItem(position).product_id);
	                }
                }
            });

            // Removing existing children first keeps at most one comments layout in the container.
            if (vholder.commentsContainer.getChildCount() > 0) {
                vholder.commentsContainer.removeAllViews();
            }

            // The layout comes from the static HtmlLayoutBuilder.build; commentBuilder only has to be
            // non-null for this step to run.
            if (commentBuilder != null && currentProduct.comments != null) {
                // build receives the uncached plainImageOptions and imageHeight; a null result
                // leaves the container empty.
                View commentLayout = HtmlLayoutBuilder.build(context, currentProduct.comments,
                        plainImageOptions, imageHeight);
                if (commentLayout != null) {
                    vholder.commentsContainer.addView(commentLayout);
                }
            }

	        vholder.detailButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        NBSEventTrace.onClickEvent(v);
			        if (listener != null) {
				        listener.onProductClick(getItem(position).product_id);
			        }
		        }
	        });

            // A collect_flag of 1 means already collected: the button reads 已收藏, is disabled and
            // has no listener, so onCollectClick cannot fire for it. Any other value shows 收藏 and
            // reports the product id together with the row position.
            if (1 == currentProduct.collect_flag) {
                vholder.collectButton.setText("已收藏");
                vholder.collectButton.setOnClickListener(null);
                vholder.collectButton.setEnabled(false);
            } else {
                vholder.collectButton.setText("收藏");
                vholder.collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (listener != null) {
                            listener.onCollectClick(getItem(position).product_id, position);
                        }
                    }
                });
            }
        }

		return convertView;
	}

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView name;
        TextView price;
        TextView collectButton, detailButton;
        LinearLayout commentsContainer;
    }

	private void bindViews(View source, ViewHolder vholder) {
		vholder.image = (ImageView) source.findViewById(R.id.imgV_product);

		vholder.title = (TextView) source.findViewById(R.id.tv_product_title);
		vholder.name = (TextView) source.findViewById(R.id.tv_product_name);
		vholder.price = (TextView) source.findViewById(R.id.tv_product_price);

		vholder.commentsContainer = (LinearLayout) source.findViewById(R.id.ll_parent);

		vholder.collectButton = (TextView) source.findViewById(R.id.tv_add_to_collect);
		vholder.detailButton = (TextView) source.findViewById(R.id.tv_go_to_product_detail);
	}

	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static, so every adapter shares one record; the synchronized wrapper guards each single
		 * call, and entries are only ever added.
		 */
		static final List<String> SHOWN_URIS = Collections.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in on its first completed load only; later loads of the same URI
				// show without animation.
				boolean firstDisplay = !SHOWN_URIS.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					SHOWN_URIS.add(imageUri);
				}
			}
		}
	}

	/**
	 * Receives row clicks; product_id comes from the item at the clicked position.
	 */
	public interface ProductItemListener {
		void onProductClick (int product_id);
		void onCollectClick (int product_id, int position);
	}
}
