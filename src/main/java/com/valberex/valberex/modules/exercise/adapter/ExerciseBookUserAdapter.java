/*
 * Shows one avatar per signed-up user in a list. getView inflates the row layout and keeps its
 * ImageView in a holder set as the view's tag. It then passes the user's picture URI to the shared
 * ImageLoader, or shows the default head image when there is no URI. The display options keep
 * nothing in the memory or disk cache, and they use the default head for loading, empty and failed
 * states. A listener fades an image in only the first time its URI finishes loading, tracked in a
 * static list that every instance of this adapter shares.
 */
package com.valberex.valberex.modules.exercise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.exercise.m.ExerciseDetailResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ExerciseBookUserAdapter extends ItemListAdapter<ExerciseDetailResponse.BookUserInfo>
{
    private ImageLoadingListener imageLoadingListener = new BookFadeInImageListener();
    /**
     * Built once in the constructor and reused for every row.
     */
    private DisplayImageOptions displayOptions;

    public ExerciseBookUserAdapter(Context context)
    {
        super(context);
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
        // With both caches off, no loaded avatar is kept between displays.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_mine_head)
                .showImageForEmptyUri(R.mipmap.default_mine_head)
                .showImageOnFail(R.mipmap.default_mine_head)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BookViewHolder holder = null;
        int itemType = 0;
        // a fresh view is inflated for every item
        if (convertView == null || itemType == 0)
        {
            convertView = View.inflate(context, R.layout.list_item_collect_user, null);
            holder = new BookViewHolder();
            bindHolder(convertView, holder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (BookViewHolder) convertView.getTag();
        }

        // With a null item the row keeps the avatar from its freshly inflated layout.
        if (getItem(position) != null)
        {
            // A missing picture or missing context goes straight to the default head instead of
            // through the loader.
            if (!TextUtils.isEmpty(getItem(position).user_pic) && context != null)
            {
                ImageLoader.getInstance().displayImage(getItem(position).user_pic, holder.avatar, displayOptions, imageLoadingListener);
            }
            else
            {
                holder.avatar.setImageResource(R.mipmap.default_mine_head);
            }
        }

        return convertView;
    }

    /**
     * Holds the looked-up avatar view so that a row reused through its tag would not need
     * findViewById again.
     */
    class BookViewHolder
    {
        ImageView avatar;
    }

    private void bindHolder(View view, BookViewHolder holder)
    {
        holder.avatar = (ImageView) view.findViewById(R.id.imgV_avatar);
    }

    private static class BookFadeInImageListener extends SimpleImageLoadingListener
    {

        /**
         * Static, so it is shared by all listener instances and outlives any one adapter. The
         * synchronized wrapper locks each contains and add call on its own.
         */
        static final List<String> shownImageUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            // A null bitmap leaves nothing to animate, and its URI is not recorded.
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                // For example, the first completion of URI A fades in over 500 ms and records A.
                // Later completions of A, such as when its row is rebuilt, show without the fade.
                boolean firstDisplay = !shownImageUris.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    shownImageUris.add(imageUri);
                }
            }
        }
    }
}
