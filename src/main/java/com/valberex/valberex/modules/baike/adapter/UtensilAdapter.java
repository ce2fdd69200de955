/*
 * Binds rows to BaikeSchoolResponse items, each with a title and a square picture. The constructor
 * computes one pixel size from the screen width, and that size is used twice: in the picture URL
 * built by UrlUtils.buildImgUrl, and as the image view's width and height, which are set in a
 * posted task after inflation. Display options turn off both memory and disk caching in the
 * loader, so each bind requests the picture again. The nested listener has its own static list of
 * URIs and fades a picture in only the first time its sized URL completes.
 */
package com.valberex.valberex.modules.baike.adapter;

import android.app.Activity;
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
import com.valberex.valberex.util.DisplayUtil;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UtensilAdapter extends ItemListAdapter<BaikeSchoolResponse> {

    private ImageLoadingListener imageListener;
    private DisplayImageOptions displayOptions;
    BaikeSchoolResponse currentItem;
    /**
     * The 240 starting value is replaced in the constructor before any row can be bound.
     */
    private  int  imageSize=240;
    public UtensilAdapter(Context context) {
        super(context);
        imageListener = new UtensilAdapter.FadeInListener();
        // The context must be an Activity or this cast throws ClassCastException; a
        // 1080-pixel-wide screen gives 1080 / 3 − 10 = 350.
        imageSize=(DisplayUtil.getScreenWidth((Activity)context)/3)-10;
        // With memory and disk caching off, the loader keeps no copy, so scrolling a row back into
        // view fetches its picture again.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // item views are always inflated anew, never recycled
        if (convertView == null || true) {
            convertView = View.inflate(context, R.layout.list_item_baike_utensi, null);
            viewHolder = new ViewHolder();
            bindViews(convertView, viewHolder);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the inflated row unfilled.
        currentItem = getItem(position);
        if (currentItem != null) {
            // Prefixing with an empty string shows a null title as "null".
            viewHolder.titleView.setText("" + currentItem.title);
            if (!TextUtils.isEmpty(getItem(position).title_pic) && context != null) {
                // Asks for a picture sized imageSize by imageSize; the listener receives this
                // built URL, so its fade record is keyed by URL plus size.
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getItem(position).title_pic, imageSize, imageSize), viewHolder.imageView, displayOptions, imageListener);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.default_product);
            }
        }
        return convertView;
    }

    private static class FadeInListener extends SimpleImageLoadingListener {

        /**
         * Shared by all instances of this listener and synchronized per call; separate from the
         * lists in the other adapters' listeners.
         */
        static final List<String> shownImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URL already in the list shows without the fade.
                boolean firstDisplay = !shownImages.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    shownImages.add(imageUri);
                }
            }
        }
    }


    private void bindViews(View headView, final ViewHolder holder) {
        holder.imageView = (ImageView) headView.findViewById(R.id.imgV_baike);
        holder.titleView = (TextView) headView.findViewById(R.id.tv_baike_name);
        // Taken before posting; the posted task changes this same params object and then reapplies
        // it.
        final ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // The posted runnable runs later on the view's message queue, after the current bind, and
        // then forces the view to the computed square size.
        holder.imageView.post(new Runnable() {
            @Override
            public void run() {
                // Skips resizing when the computed size is zero or negative, as happens on a
                // screen narrower than 33 pixels.
                if (imageSize>0){
                    layoutParams.height = imageSize;
                    layoutParams.width = imageSize;
                    holder.imageView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * References to the row's image and title views, stored as the row's tag.
     */
    class ViewHolder {
        ImageView imageView;
        TextView titleView;

    }

}
