/*
 * Binds each MineActionListResponse from the inherited item list to a list_item_mine_action row:
 * name, a province, city and address line, start time, a status label whose text and background
 * follow exe_status, an image, and a cancel button shaped by status. Images load through the
 * shared ImageLoader with default placeholders, and the fade-in listener keeps a static record of
 * urls so only a url's first load animates. Cancel taps reach the host's CancelApplyListener with
 * the item's id.
 */
package com.valberex.valberex.modules.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.ItemListAdapter;
import com.valberex.valberex.modules.mine.m.MineActionListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MineActionAdapter extends ItemListAdapter<MineActionListResponse> {
    /**
     * May stay null; the click handlers check it when the tap happens, so it can be set before or
     * after rows are built.
     */
    private CancelApplyListener cancelListener;

    /**
     * One listener instance serves every row, and its url record is static, so every
     * MineActionAdapter shares it.
     */
    private ImageLoadingListener imageLoadingListener = new MineActionFadeInListener();
    /**
     * Loading, empty uri and failure all show default_product; results are cached in memory and on
     * disk, and considerExifParams lets the loader apply the image's EXIF orientation.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_product)
            .showImageForEmptyUri(R.mipmap.default_product)
            .showImageOnFail(R.mipmap.default_product)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public MineActionAdapter(Context context) {
        super(context);
    }

    public void setCancelListener(CancelApplyListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MineActionHolder holder = null;
        // a new row is always inflated, convertView is never reused
        if(convertView == null || true){
            convertView = View.inflate(context, R.layout.list_item_mine_action, null);
            holder = new MineActionHolder();
            initHolder(convertView, holder);
            convertView.setTag(holder);
        }else {
            holder = (MineActionHolder)convertView.getTag();
        }

        // A null item returns the freshly inflated row with only its layout defaults.
        MineActionListResponse action = getItem(position);
        if(action != null){
            // Appending "" turns a null name into the text "null" instead of handing null to
            // setText.
            holder.nameText.setText(action.exe_name + "");
            // Parts are joined by single spaces, e.g. province A, city B, address C shows "A B C".
            holder.addressText.setText(action.exe_province + " " +action.exe_city + " " + action.exe_address);
            holder.timeText.setText(action.start_time+"");

            // States 0 and 1 share the bg_exe_1 background while 2 and 3 each have their own; any
            // other value blanks the label and keeps the layout's background.
            switch (action.exe_status){
                case 0://未开始
                    holder.statusText.setText("未开始");
                    holder.statusText.setBackgroundResource(R.mipmap.bg_exe_1);
                    break;
                case 1://报名中
                    holder.statusText.setText("报名中");
                    holder.statusText.setBackgroundResource(R.mipmap.bg_exe_1);
                    break;
                case 2://已开始
                    holder.statusText.setText("已开始");
                    holder.statusText.setBackgroundResource(R.mipmap.bg_exe_2);
                    break;
                case 3://已结束
                    holder.statusText.setText("已结束");
                    holder.statusText.setBackgroundResource(R.mipmap.bg_exe_3);
                    break;
                default:
                    holder.statusText.setText("");
                    break;
            }

            // exe_pic goes through UrlUtils.buildImgUrl with 0, 0; a null or empty exe_pic, or a
            // null context, shows default_banner without calling the loader.
            if(!TextUtils.isEmpty(getItem(position).exe_pic) && context != null) {

                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(getItem(position).exe_pic, 0, 0), holder.image,
                        displayOptions, imageLoadingListener);
            }else{
                holder.image.setImageResource(R.mipmap.default_banner);
            }

            // status 0 and 1 give an active grey cancel button reporting the item id, 2 hides it,
            // 3 shows a plain label with no background and no click handler, and other values hide
            // it.
            switch (action.status) {
                case 0:
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setText("取消报名");
                    holder.cancelButton.setBackgroundResource(R.drawable.tx_bg_rectangle_grey);
                    holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // The id is read through getItem(position) at click time, not from the
                            // item bound above.
                            if (cancelListener != null) cancelListener.onCancelApply(getItem(position).id);
                        }
                    });
                    break;
                case 1:
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setText("取消报名");
                    holder.cancelButton.setBackgroundResource(R.drawable.tx_bg_rectangle_grey);
                    holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (cancelListener != null) cancelListener.onCancelApply(getItem(position).id);
                        }
                    });
                    break;
                case 2:
                    holder.cancelButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setText("已取消");
                    // Resource id 0 removes the background.
                    holder.cancelButton.setBackgroundResource(0);
                    break;
                default:
                    holder.cancelButton.setVisibility(View.GONE);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Runs once per inflated row; each id must exist in list_item_mine_action, since findViewById
     * yields null for a missing one.
     */
    private void initHolder(View contentView, MineActionHolder holder) {
        holder.image = (ImageView) contentView.findViewById(R.id.imgV_action);
        holder.nameText = (TextView) contentView.findViewById(R.id.tv_name);
        holder.addressText = (TextView) contentView.findViewById(R.id.tv_address);
        holder.timeText = (TextView) contentView.findViewById(R.id.tv_time);
        holder.cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle_apply);
        holder.statusText = (TextView) contentView.findViewById(R.id.tv_status);
    }

    // fades an image in only the first time its url is displayed
    private static class MineActionFadeInListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so loader callbacks on any thread share one url record for as
         * long as the class is loaded; entries are only ever added.
         */
        static final List<String> displayedImageUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast holds because getView only ever hands holder.image to the loader.
                ImageView imageView = (ImageView) view;
                // E.g. scrolling back to a row whose url already loaded once shows the image at
                // once; a new url fades in over 500 ms and is then recorded.
                boolean firstDisplay = !displayedImageUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImageUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Stored in each row's tag; cancelButton is a TextView acting as a button.
     */
    class MineActionHolder {
        ImageView image;
        TextView nameText;
        TextView addressText;
        TextView cancelButton;
        TextView timeText;
        TextView statusText;
    }

    /**
     * Implemented by the host to act on a cancel tap; id is the tapped item's id field.
     */
    public interface CancelApplyListener {
        void onCancelApply(int id);
    }
}
