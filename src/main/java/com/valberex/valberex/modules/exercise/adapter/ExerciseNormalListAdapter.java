/*
 * Renders exercise list rows, each with a banner picture, the exercise name, and a "city · start
 * time" line. getView inflates a row, caches its three views in a holder tag, and fills them from
 * the item at that position. The picture path is first passed through UrlUtils.buildImgUrl and
 * then to the shared ImageLoader. Unlike the avatar list, these options keep images in both the
 * memory and the disk cache, with the default banner used while loading, for an empty URI and on
 * failure. A static list of URIs makes each picture fade in only on its first completed load.
 */
package com.valberex.valberex.modules.exercise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.exercise.m.ExerciseNormalListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ExerciseNormalListAdapter extends ItemListAdapter<ExerciseNormalListResponse> {
    private ImageLoadingListener imageLoadingListener = new NormalFadeInImageListener();
    /**
     * Created once in the constructor and shared by all rows.
     */
    private DisplayImageOptions displayOptions;

    public ExerciseNormalListAdapter(Context context) {
        super(context);
        displayOptions =
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.default_banner)
                        .showImageForEmptyUri(R.mipmap.default_banner)
                        .showImageOnFail(R.mipmap.default_banner)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NormalViewHolder holder = null;
        int itemType = 0;
        // a fresh view is inflated for every item
        if (convertView == null || itemType == 0) {
            convertView = View.inflate(context, R.layout.list_item_exercise_normal, null);
            holder = new NormalViewHolder();
            bindHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (NormalViewHolder) convertView.getTag();
        }

        if (getItem(position) != null) {
            // Concatenating with an empty string turns exe_name into a String, whatever its
            // declared type.
            holder.nameView.setText("" + getItem(position).exe_name);
            // For a city of "Hangzhou" and a start time of "10:00", the line reads "Hangzhou ·
            // 10:00".
            holder.timeView.setText(getItem(position).exe_city + " · " + getItem(position).start_time);
            // Skips the loader when there is no picture or no context, and sets the default banner
            // directly.
            if (!TextUtils.isEmpty(getItem(position).exe_pic) && context != null) {
                // The fade-in listener receives and records the built URL, not the raw exe_pic
                // value.
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getItem(position).exe_pic, 0, 0),
                        holder.icon, displayOptions, imageLoadingListener);
            } else {
                holder.icon.setImageResource(R.mipmap.default_banner);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's views so that a row reused through its tag can be refilled without new
     * lookups.
     */
    class NormalViewHolder
    {
        ImageView icon;
        TextView nameView;
        TextView timeView;
    }

    private void bindHolder(View view, NormalViewHolder holder) {
        holder.icon = (ImageView) view.findViewById(R.id.imgV_icon);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.timeView = (TextView) view.findViewById(R.id.tv_time);
    }

    private static class NormalFadeInImageListener extends SimpleImageLoadingListener {

        /**
         * This list is kept apart from the avatar adapter's list. A URI that faded in there still
         * fades on its first load here.
         */
        static final List<String> shownImageUris = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load yields no bitmap, so no fade runs and the URI stays unrecorded, and
            // the next successful load can still fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !shownImageUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    shownImageUris.add(imageUri);
                }
            }
        }
    }
}
