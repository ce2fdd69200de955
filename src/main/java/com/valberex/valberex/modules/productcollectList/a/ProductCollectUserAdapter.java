/*
 * Binds a list of collecting users to avatar images in a RecyclerView, with one
 * list_item_collect_user view per user. The list is set through addItems before the adapter is
 * attached, and a null list counts as zero items.
 */
package com.valberex.valberex.modules.productcollectList.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.productcollectList.m.ProductCollectUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductCollectUserAdapter extends RecyclerView.Adapter<ProductCollectUserAdapter.UserViewHolder> {

    /**
     * Uses the same placeholder, RGB_565 and caching settings as the product adapter.
     */
    private DisplayImageOptions displayOptions;
    private Context context;
    private ArrayList<ProductCollectUser> users;

    public ProductCollectUserAdapter(Context context) {
        this.context = context;
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_product)
                .showImageForEmptyUri(R.mipmap.default_product)
                .showImageOnFail(R.mipmap.default_product)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Keeps the caller's list reference and sends no change notification, so it has to be called
     * before the adapter is attached or be followed by a notify call.
     */
    public void addItems(ArrayList<ProductCollectUser> items) {
        this.users = items;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_collect_user, viewGroup, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // With no picture URL no load is started and the placeholder is shown.
        if(!TextUtils.isEmpty(users.get(position).user_pic)){
            ImageLoader.getInstance().displayImage(users.get(position).user_pic,holder.avatar,displayOptions);
        } else {
            // A recycled holder may still have a load pending for an earlier user; cancelling it
            // stops that image from replacing the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.mipmap.default_product);
        }
    }

    @Override
    public int getItemCount() {
        // Counting null as zero also keeps onBindViewHolder from reading a null list.
        return users == null ? 0 : users.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.imgV_avatar);
        }
    }
}
