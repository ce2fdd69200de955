/*
 * Binds list rows to BaikeSchoolResponse items, showing a title, content, a line that joins the
 * category name with the collect count, and a title picture from Universal Image Loader. The
 * constructor creates one display-options object and one fade-in listener, and every row uses
 * them. Rows without a picture URL show the default product drawable without calling the loader.
 * The nested listener keeps its own static list of URIs already animated. That list belongs to
 * this class only, so a picture fades in the first time this adapter's listener sees its URI,
 * whatever other adapters have shown.
 */
package com.valberex.valberex.modules.baike.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.school.m.BaikeSchoolResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SchoolBaikeAdapter extends ItemListAdapter<BaikeSchoolResponse> {

    /**
     * One listener for all rows; the fade decision rests on its class-level URI list.
     */
    private ImageLoadingListener imageListener;
    /**
     * Same placeholder drawable for loading, empty and failed loads; RGB_565 stores 2 bytes per
     * pixel, and memory and disk caching are on.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Replaced on every getView call, so it reflects only the most recently bound position.
     */
    BaikeSchoolResponse currentItem;
    private String keyword;

    public SchoolBaikeAdapter(Context context) {
        super(context);
        imageListener = new SchoolBaikeAdapter.FadeInListener();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Stores the keyword on the adapter instance.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // item views are always inflated anew, never recycled
        if (convertView == null || true) {
            convertView = View.inflate(context, R.layout.list_item_baike, null);
            viewHolder = new ViewHolder();
            bindViews(convertView, viewHolder);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item returns the newly inflated row unfilled.
        currentItem = getItem(position);
        if (currentItem != null) {
            // The empty-string prefix makes a null title display as "null" instead of passing null
            // to setText.
            viewHolder.titleView.setText("" + currentItem.title);
            viewHolder.contentView.setText(currentItem.content);
            // With category "Tips" and collect_count 12 this gives "Tips · 12人觉得有用"; with an empty
            // or null category only "12人觉得有用" is shown.
            if (!TextUtils.isEmpty(currentItem.category_name)){
                viewHolder.praiseView.setText(currentItem.category_name+" · "+currentItem.collect_count + "人觉得有用");
            }else {
                viewHolder.praiseView.setText(currentItem.collect_count + "人觉得有用");
            }

            // Rows with a URL go through the loader, and its listener handles the fade; the other
            // rows get the default drawable directly.
            if (!TextUtils.isEmpty(getItem(position).title_pic) && context != null) {
                ImageLoader.getInstance().displayImage(getItem(position).title_pic, viewHolder.imageView, displayOptions, imageListener);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.default_product);
            }
        }
        return convertView;
    }

    private static class FadeInListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized: one list for all instances of this listener, with each single
         * call made under the list's lock.
         */
        static final List<String> shownImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A linear scan of the list; if the URI is already recorded, the bitmap shows
                // without animation.
                boolean firstDisplay = !shownImages.contains(imageUri);
                if (firstDisplay) {
                    // 500-millisecond fade, after which the URI is recorded so that later loads
                    // skip it.
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    shownImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Resolves the four child views by id, including the praise line, which is not present in
     * BaikeListAdapter's holder.
     */
    private void bindViews(View headView, ViewHolder holder) {
        holder.imageView = (ImageView) headView.findViewById(R.id.imgV_baike);
        holder.titleView = (TextView) headView.findViewById(R.id.tv_baike_title);
        holder.contentView = (TextView) headView.findViewById(R.id.tv_baike_content);
        holder.praiseView = (TextView) headView.findViewById(R.id.tv_praise_count);
    }

    /**
     * Child view references for one row, stored as that row's tag.
     */
    class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;
        TextView praiseView;
    }

}
