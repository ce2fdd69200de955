/*
 * Serves one list in either of two modes fixed at construction: type 0 casts items to
 * MineWishResponse and type 1 to MineFavoriteRespone, and both bind image, title and collect count
 * into a reused mine_wish_item row. Delete taps go to OnWishDeleteListener and then refresh the
 * list, share taps pass four share strings to OnWishShareListener, and the third button either
 * opens the wish's product_url through ACTION_VIEW or starts a baike or special detail screen for
 * the favorite. Any other type returns the row without binding it.
 */
package com.valberex.valberex.modules.mine.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.mine.m.MineFavoriteRespone;
import com.valberex.valberex.modules.mine.m.MineWishResponse;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * T must match type, since getView casts items to MineWishResponse or MineFavoriteRespone and a
 * mismatch throws ClassCastException.
 */
public class MineWishAdapter<T> extends ItemListAdapter<T> {

    /**
     * Read on every getView; only 0 and 1 have a binding branch.
     */
    private int type;
    /**
     * The singleton loader is fetched once when the adapter is built.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Decodes as RGB_565, two bytes per pixel with no alpha, and the pictures' urls reach the
     * loader unchanged rather than through UrlUtils.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_product)
            .showImageForEmptyUri(R.mipmap.default_product)
            .showImageOnFail(R.mipmap.default_product)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    private OnWishShareListener shareListener;
    /**
     * Both delete handlers call it without a null check, so it must be set before any delete tap.
     */
    private OnWishDeleteListener<T> deleteListener;

    public MineWishAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setDeleteListener(OnWishDeleteListener<T> listener) {
        this.deleteListener = listener;
    }

    public void setShareListener(OnWishShareListener listener){
        this.shareListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MineWishHolder holder = null;
        // Rows are reused here, so each text and listener below overwrites what the previous
        // position left on the row.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_wish_item, null);
            holder = new MineWishHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.mine_wish_item_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.mine_wish_item_title);
            holder.userNumText = (TextView) convertView.findViewById(R.id.mine_wish_item_user_num);
            holder.shareButton = (TextView) convertView.findViewById(R.id.mine_wish_item_share);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.mine_wish_item_delete);
            holder.detailButton = (TextView) convertView.findViewById(R.id.mine_wish_item_taobo);
            convertView.setTag(holder);
        }
        else holder = (MineWishHolder) convertView.getTag();

        // type 0 holds wishes, type 1 holds favorites
        if(type == 0){
            // Final so the click handlers capture this exact item instead of re-reading the
            // position later.
            final MineWishResponse wish = (MineWishResponse)getItem(position);
            // product_pic is passed as-is; a null or empty value shows default_product through
            // showImageForEmptyUri.
            imageLoader.displayImage(wish.product_pic, holder.image, displayOptions);

            holder.titleText.setText(wish.product_name);
            holder.userNumText.setText(wish.collect_count + "人收藏");

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // The listener gets the item and position first; notifyDataSetChanged then
                    // redraws, so any change the listener made to the list shows at once.
                    deleteListener.onDelete((T) wish, position);
                    notifyDataSetChanged();
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Log.d("AAAAA","AAAAAAAAAAAa onClick Share");
                    // With no share listener set the tap does nothing beyond the trace call.
                    if( shareListener != null){
                        shareListener.onShare(wish.share_title,wish.share_content,wish.share_url,wish.share_img);

                    }
                }
            });

            holder.detailButton.setText("去淘宝购买");
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Whatever app handles ACTION_VIEW for this url opens it; when none does, a
                    // toast says so.
                    Uri uri = Uri.parse(wish.product_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Needed because the start goes through the application context, which has no
                    // task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        context.getApplicationContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(context, R.string.client_data_error);
                    }
                }
            });
        }
        else if(type == 1){
            final MineFavoriteRespone favorite = (MineFavoriteRespone) getItem(position);
            // fk_pic is passed unchanged, unlike MineFavoriteAdapter, which builds a sized url
            // from the same field.
            imageLoader.displayImage(favorite.fk_pic, holder.image, displayOptions);

            holder.titleText.setText(favorite.fk_title);
            holder.userNumText.setText(favorite.collect_count + "人收藏");

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Same order as the wish branch: the listener runs before the list is redrawn.
                    deleteListener.onDelete((T) favorite,position);
                    notifyDataSetChanged();
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Log.d("AAAAA","AAAAAAAAAAAa onClick Share");
                    if( shareListener != null){
                        shareListener.onShare(favorite.share_title,favorite.share_content,favorite.share_url,favorite.share_img);
                    }
                }
            });

            holder.detailButton.setText("去看详情");
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent = new Intent();
                    // Any collect_type other than COLLECT_TYPE_BAIKE opens SpecialDetailActivity,
                    // e.g. an unknown type still goes there with fk_id.
                    if( favorite.collect_type == MineFavoriteRespone.COLLECT_TYPE_BAIKE){//百科
                        intent.setClass(context, BaikeDetailActivity.class);
                        // Both screens receive the same fk_id, under different extra keys.
                        intent.putExtra("baike_id_key", favorite.fk_id);
                    }else{//专题
                        intent.setClass(context, SpecialDetailActivity.class);
                        intent.putExtra("special_id_key", favorite.fk_id);
                    }
                    // No FLAG_ACTIVITY_NEW_TASK is added here, so context must be an Activity
                    // context.
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Kept in the row tag so a reused row skips the six view lookups.
     */
    class MineWishHolder {
        ImageView image;
        TextView titleText;
        TextView userNumText;
        TextView shareButton;
        TextView deleteButton;
        TextView detailButton;
    }

    public interface OnWishShareListener{
        /**
         * Arguments arrive in the order title, content, url, image, taken straight from the item's
         * share fields.
         */
        void onShare(String share_title, String share_content, String share_url, String share_img);
    }

    public interface OnWishDeleteListener<T>{
        /**
         * t is the adapter's item at the tapped row and position is that row's index.
         */
        void onDelete(T t, int position);
    }
}
