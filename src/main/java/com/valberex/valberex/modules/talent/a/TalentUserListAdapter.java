/*
 * Lays out the list of users as alternating rows: each user gets one content row followed by one
 * divider row. The list has twice as many positions as there are users. getView uses the parity of
 * a position to choose between a user row and a divider. A user row shows the user's name,
 * description, avatar and background image. It also holds a horizontal RecyclerView that is given
 * a new RecommendProductAdapter on every bind. Taps on the row go to the user click listener, and
 * taps on a product go to the product click listener, which is handed on to each nested adapter.
 */
package com.valberex.valberex.modules.talent.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.talent.m.TalentUserListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.valberex.valberex.widget.MeasuringLinearLayoutManager;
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

public class TalentUserListAdapter extends BaseAdapter {


    public Context context;

    /**
     * Stored here and handed to every RecommendProductAdapter created in createUserView, so it has
     * to be set before the rows are built for product taps to reach it.
     */
    private RecommendProductAdapter.OnProductClickListener productClickListener;

    ArrayList<TalentUserListResponse> users = new ArrayList<TalentUserListResponse>();
    private OnUserClickListener userClickListener;

    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions backgroundOptions;

    private ImageLoadingListener avatarListener = new UserFadeInListener();
    /**
     * Replaced each time a user row is inflated. The background load for that row then uses the
     * listener that was just created for that row's root view.
     */
    private ImageLoadingListener backgroundListener;

    public TalentUserListAdapter(Context context) {
        super();
        this.context = context;
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();

        backgroundOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setProductClickListener(RecommendProductAdapter.OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    public int getCount() {
        if (users == null) {
            return 0;
        }
        // There are two positions per user, one content row and one divider, so 3 users give 6
        // positions. The last position is always a divider.
        return users.size() * 2;
    }

    /**
     * Replaces the whole list reference rather than appending to it. A null argument keeps the
     * current list, but the view is still told to refresh.
     */
    public void addItems(ArrayList<TalentUserListResponse> users) {
        if (users != null) {
            this.users = users;
        }
        notifyDataSetChanged();
    }

    public TalentUserListResponse getUser(int position) {
        // Maps both positions of a pair to the same user: positions 4 and 5 both give
        // users.get(2).
        return users.get(position / 2);
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are type 0, the user row, and odd positions are type 1, the divider. This
        // agrees with the two types declared above and with getUser's halving.
        return (position % 2 == 0) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return (getItemViewType(position) == 0) ? createUserView(position, convertView, parent)
                : createDividerView(position, convertView, parent);
    }

    private View createUserView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // View recycling is switched off: a new row is inflated every time.
        if (convertView != null && false) {
            Object tag = convertView.getTag();
            if (tag instanceof UserViewHolder) {
                holder = (UserViewHolder) tag;
            } else {
                convertView = View.inflate(context, R.layout.list_item_special, null);
                holder = new UserViewHolder();
                bindViews(convertView, holder);
                backgroundListener = new BackgroundImageListener(holder.rootView);
                convertView.setTag(holder);
            }
        } else {
            convertView = View.inflate(context, R.layout.list_item_talent_user, null);
            holder = new UserViewHolder();
            bindViews(convertView, holder);
            backgroundListener = new BackgroundImageListener(holder.rootView);
            convertView.setTag(holder);
        }
        // The position is the list position, not the user index; getUser halves it.
        TalentUserListResponse talentUserInfoResponse = getUser(position);
        if (talentUserInfoResponse != null) {
            holder.nameView.setText("" + talentUserInfoResponse.user_name);
            holder.descView.setText("" + talentUserInfoResponse.talent_info);
            // A new nested adapter is created on every bind, and it shows at most four of the
            // user's products.
            RecommendProductAdapter adapter = new RecommendProductAdapter(context);
            adapter.setProducts(talentUserInfoResponse.product_list);
            adapter.setListener(productClickListener);
            holder.productList.setAdapter(adapter);
            // The avatar goes through UrlUtils.buildImgUrl and the fade-in listener. Without a
            // path or context, the default head image is shown.
            if (!TextUtils.isEmpty(getUser(position).user_pic) && context != null) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getUser(position).user_pic, 0, 0), holder.avatarView, avatarOptions, avatarListener);
            } else {
                holder.avatarView.setImageResource(R.mipmap.default_mine_head);
            }

            if (!TextUtils.isEmpty(getUser(position).background_pic) && context != null) {
                // This uses loadImage instead of displayImage because the target is the row's
                // background rather than an ImageView. The bitmap reaches the screen only through
                // BackgroundImageListener. The raw background_pic is passed without URL building.
                ImageLoader.getInstance().loadImage(getUser(position).background_pic, backgroundOptions, backgroundListener);
            } else {
                // A user with no background picture gets a plain dark grey background.
                holder.rootView.setBackgroundResource(R.color.font_dark_grey);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (userClickListener != null) {
                        // The user is looked up from the current list at tap time, using the
                        // position captured at bind time.
                        userClickListener.onUserClick(getUser(position).user_id);
                    }
                }
            });
        }
        return convertView;
    }

    private View createDividerView(int position, View convertView, ViewGroup parent) {
        // Divider rows hold no data and are inflated fresh on each call, whatever convertView
        // holds.
        return View.inflate(context, R.layout.layout_divider_talent_user_view, null);
    }

    private void bindViews(View view, UserViewHolder holder) {
        holder.rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        holder.avatarView = (ImageView) view.findViewById(R.id.imgV_avatar);
        holder.nameView = (TextView) view.findViewById(R.id.tv_user_name);
        holder.descView = (TextView) view.findViewById(R.id.tv_user_des);
        holder.productList = (RecyclerView) view.findViewById(R.id.grid_product);
        // The product strip scrolls horizontally. The layout manager is set once per inflated row,
        // before any adapter is attached.
        MeasuringLinearLayoutManager layoutManager = new MeasuringLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.productList.setLayoutManager(layoutManager);
    }

    class UserViewHolder {
        RelativeLayout rootView;
        ImageView avatarView;
        TextView nameView;
        TextView descView;
        RecyclerView productList;
    }

    /**
     * Fade-in imageview image
     */
    private static class UserFadeInListener extends SimpleImageLoadingListener {

        /**
         * This record is separate from TalentProductAdapter's listener, so the same URL can fade
         * once in each adapter.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * 背景图显示监听
     */
    private static class BackgroundImageListener extends SimpleImageLoadingListener {
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        private RelativeLayout backgroundView;

        public BackgroundImageListener(RelativeLayout backgroundView) {
            this.backgroundView = backgroundView;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Sets the loaded bitmap as the background of the row captured at construction, using
            // the application's resources for the drawable.
            backgroundView.setBackgroundDrawable(new BitmapDrawable(MyApplication.getInstance().getResources(), loadedImage));
        }
    }

    public interface OnUserClickListener {
        void onUserClick(int userId);
    }
}
