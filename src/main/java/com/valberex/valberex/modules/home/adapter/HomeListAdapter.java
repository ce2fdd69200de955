/*
 * Backs a ListView with three row kinds: one row per special, then a single divider row, then one
 * row per light product. A position p maps to special p when p < specials.size, to the divider
 * when p == specials.size, and otherwise to product p - specials.size - 1. For example, 2 specials
 * and 3 products give 6 rows: 0–1 are specials, 2 is the divider and 3–5 are products. Special and
 * product rows reuse a ViewHolder kept in the row's tag, and taps pass the special's top_id or the
 * product's product_id to an ItemClickListener. Images load through Universal Image Loader, and a
 * shared listener fades each URL in only the first time it appears.
 */
package com.valberex.valberex.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.home.m.LightProductsListResponse;
import com.valberex.valberex.modules.home.m.SpecialListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页推荐与轻产品Adapter
 *
 */

public class HomeListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows; image loads are skipped and the placeholder is shown while it is null.
     */
    public Context context;

    private int screenWidth;
    private int screenHeight;

    private int itemSpacing;

    /**
     * Both lists start empty so counts and type lookups work before any data is set; setters
     * replace them by reference only with non-null lists.
     */
    private ArrayList<SpecialListResponse> specialList = new ArrayList<>();
    private ArrayList<LightProductsListResponse> lightProductList = new ArrayList<>();


    /**
     * May be null, in which case taps on rows do nothing.
     */
    private ItemClickListener itemClickListener;

    /**
     * The two option sets differ only in placeholder: default_banner for special rows and
     * default_product for product rows. Both cache in memory and on disk and decode as RGB_565.
     */
    private DisplayImageOptions bannerOptions, productOptions;
    /**
     * One instance serves both row kinds, so the first-display record covers all images in the
     * list.
     */
    private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();



    public HomeListAdapter(Context context) {
        this.context = context;

        screenWidth = MyApplication.getInstance().maxWidth;
        screenHeight = MyApplication.getInstance().maxHeight;
        itemSpacing = MyApplication.getInstance().minSize;

        bannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_banner)
                .showImageForEmptyUri(R.mipmap.default_banner)
                .showImageOnFail(R.mipmap.default_banner)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();
        productOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    // 外部接口
    public void setSpecialList(ArrayList<SpecialListResponse> specialResList) {
        if (specialResList != null) {
            this.specialList = specialResList;
        }
    }

    public void setLightProductList(ArrayList<LightProductsListResponse> productResList) {
        if (productResList != null) {
            this.lightProductList = productResList;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 specials: position 1 gives 0 (special), position 2 gives 1 (divider), and
        // position 3 gives 2 (product). With no specials, position 0 is the divider.
        return position < specialList.size() ? 0 : (position == specialList.size() ? 1 : 2);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, so the ListView keeps a separate
        // recycle pool for each row kind.
        return 3;
    }

    @Override
    public int getCount() {
        // The extra row is the divider, so the count is never below 1 and an empty adapter still
        // shows the divider.
        return specialList.size() + lightProductList.size() + 1;    // 加入divider
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; row data reaches callers only through
        // ItemClickListener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Views of one special row, stored in the row's tag so a recycled row skips findViewById.
     */
    static class SpecialViewHolder {
        ImageView imageView;
        TextView titleText;
        RelativeLayout rootView;
        TextView tagText;
    }

    /**
     * Views of one product row, including three fixed tag slots.
     */
    static class ProductViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView priceText;
        RelativeLayout rootView;
        TextView tagText1;
        TextView tagText2;
        TextView tagText3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Type 1 falls through to the divider branch.
        return type == 0 ? getSpecialView(position, convertView, parent) :
                (type == 2 ? getLightProductView(position, convertView, parent) :
                        getDividerView(position, convertView, parent));
    }

    private View getSpecialView(final int position, View convertView, ViewGroup parent) {
        SpecialViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_special, null);
            holder = new SpecialViewHolder();
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgV_special);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_special_title);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_special_tag);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            // A recycled view with any other tag, or none, such as a divider row, is replaced by a
            // fresh special row.
            if (tag instanceof SpecialViewHolder) {
                holder = (SpecialViewHolder) tag;
            } else {
                convertView = View.inflate(context, R.layout.list_item_special, null);
                holder = new SpecialViewHolder();
                holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imgV_special);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_special_title);
                holder.tagText = (TextView) convertView.findViewById(R.id.tv_special_tag);
                convertView.setTag(holder);
            }
        }

        // Specials come before the divider, so the position indexes the special list directly.
        SpecialListResponse item = specialList.get(position);
        if (item != null) {
            // The concatenation ensures setText never receives null; a null title shows as the
            // text "null".
            holder.titleText.setText(item.title +"");
            holder.tagText.setText(item.tags);
            // With no picture URL the placeholder is set explicitly, so a recycled row does not
            // keep the previous row's image.
            if (!TextUtils.isEmpty(specialList.get(position).title_pic) && context != null) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(specialList.get(position).title_pic, 0, 0)
                        , holder.imageView
                        , bannerOptions
                        , imageListener);
            } else {
                holder.imageView.setImageResource(R.mipmap.default_banner);
            }
        }
        // A new listener is attached on every bind so it carries this row's position. The list is
        // read at click time, so the id comes from whatever special list is set then.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (itemClickListener != null) {
                    itemClickListener.onGoToSpecialDetail(specialList.get(position).top_id);
                }
            }
        });
        return convertView;
    }

    private View getLightProductView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_light_product, null);
            holder = new ProductViewHolder();
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.productImage = (ImageView) convertView.findViewById(R.id.imgV_product);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.tagText1 = (TextView) convertView.findViewById(R.id.type_1);
            holder.tagText2 = (TextView) convertView.findViewById(R.id.type_2);
            holder.tagText3 = (TextView) convertView.findViewById(R.id.type_3);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof ProductViewHolder) {
                holder = (ProductViewHolder) tag;
            } else {
                convertView = View.inflate(context, R.layout.list_item_light_product, null);
                holder = new ProductViewHolder();
                holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
                holder.productImage = (ImageView) convertView.findViewById(R.id.imgV_product);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
                holder.tagText1 = (TextView) convertView.findViewById(R.id.type_1);
                holder.tagText2 = (TextView) convertView.findViewById(R.id.type_2);
                holder.tagText3 = (TextView) convertView.findViewById(R.id.type_3);
                convertView.setTag(holder);
            }
        }

        // The offset skips every special and the divider row. For example, with 2 specials,
        // position 3 reads product 0.
        LightProductsListResponse item = lightProductList.get(position - specialList.size() - 1);
        if (item != null) {
            holder.nameText.setText(item.product_name + "");
            // Price shown after a currency sign and a space.
            holder.priceText.setText("￥ " + item.actual_price);
            // Visibility of all three slots is set on every bind, because a recycled row may carry
            // another product's shown or hidden slots.
            if (item.tag_list != null && item.tag_list.size() > 0) {
                // More than three tags show the first three, as three tags do.
                switch (Math.min(item.tag_list.size(), 3)) {
                    case 0:
                        holder.tagText1.setVisibility(View.GONE);
                        holder.tagText2.setVisibility(View.GONE);
                        holder.tagText3.setVisibility(View.GONE);
                        break;
                    // One tag fills the first slot and hides the other two; for example, a list of
                    // 2 tags takes case 2 and shows slots one and two.
                    case 1:
                        holder.tagText1.setVisibility(View.VISIBLE);
                        holder.tagText2.setVisibility(View.GONE);
                        holder.tagText3.setVisibility(View.GONE);
                        holder.tagText1.setText(item.tag_list.get(0) + "");
                        break;
                    case 2:
                        holder.tagText1.setVisibility(View.VISIBLE);
                        holder.tagText2.setVisibility(View.VISIBLE);
                        holder.tagText3.setVisibility(View.GONE);
                        holder.tagText1.setText(item.tag_list.get(0) + "");
                        holder.tagText2.setText(item.tag_list.get(1) + "");
                        break;
                    case 3:
                        holder.tagText1.setVisibility(View.VISIBLE);
                        holder.tagText2.setVisibility(View.VISIBLE);
                        holder.tagText3.setVisibility(View.VISIBLE);
                        holder.tagText1.setText(item.tag_list.get(0) + "");
                        holder.tagText2.setText(item.tag_list.get(1) + "");
                        holder.tagText3.setText(item.tag_list.get(2) + "");
                        break;
                    default:
                        break;
                }
            } else {
                holder.tagText1.setVisibility(View.GONE);
                holder.tagText2.setVisibility(View.GONE);
                holder.tagText3.setVisibility(View.GONE);
            }

            // With no picture URL the product placeholder is set so the recycled image is
            // replaced.
            if (!TextUtils.isEmpty(item.product_pic) && context != null) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(item.product_pic, 0, 0)
                        , holder.productImage
                        , productOptions
                        , imageListener);
            } else {
                holder.productImage.setImageResource(R.mipmap.default_product);
            }
        }
        // The product index is computed again at click time with the same offset used when
        // binding.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (itemClickListener != null) {
                    itemClickListener.onGoToProductDetail(lightProductList.get(position - specialList.size() - 1).product_id);
                }
            }
        });
        return convertView;
    }

    private View getDividerView(int position, View convertView, ViewGroup parent) {
        // The divider is inflated fresh on every call and convertView is not reused.
        return View.inflate(context, R.layout.layout_divider_view, null);
    }

    // 接口
    public interface ItemClickListener {
        /**
         * Receives the tapped special's top_id.
         */
        void onGoToSpecialDetail(int topId);

        /**
         * Receives the tapped product's product_id.
         */
        void onGoToProductDetail(int productId);
    }

    // 图片显示的动画
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every adapter instance and grows with each distinct URL
         * shown; each call on the list is synchronized, and contains is a linear scan.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A load that yields no bitmap triggers no animation and is not recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The first display of a URL fades in over 500 ms and records the URL; later
                // displays of that URL, such as a row rebound while scrolling, appear without
                // animation.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }
}
