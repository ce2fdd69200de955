/*
 * Shows one daily product as a pager page. onCreate reads the item from the argument Bundle, and
 * onCreateView then fills in the date, the reason text and the product image. The same picture
 * path with a fixed suffix is loaded as the page background; the bitmap arrives later in
 * BackgroundLoadingListener, which applies it to the root layout only while the fragment is still
 * added. Tapping the root opens the product detail screen with the product id, or shows an error
 * toast when the id is not positive.
 */
package com.valberex.valberex.modules.productdaily.v;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseFragment;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.productdaily.m.DailyProductListResponse;
import com.valberex.valberex.util.DateUtils;
import com.valberex.valberex.util.UrlUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 每日一品
 */
public class DailyProductFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "DailyProductFragment";
    /**
     * The value stored under this key is the whole serialized item, not a position.
     */
    public static final String DAILY_PRODUCT_KEY = "DAILYPRODUCT_POSITION";

    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);
    private DailyProductListResponse mDailyProductListResponse;
    private RelativeLayout mRelRoot;

    public static DailyProductFragment newInstance() {
        return new DailyProductFragment();
    }

    public static DailyProductFragment newInstance(Bundle args) {
        DailyProductFragment fragment = new DailyProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item is null when the key is absent, and initView then leaves the layout's own
        // defaults in place.
        mDailyProductListResponse = (DailyProductListResponse) getArguments().getSerializable(DAILY_PRODUCT_KEY);
        if(mDailyProductListResponse!=null){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_product, container, false);
        // initView must run after onCreate, because it reads the item that onCreate took from the
        // arguments.
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 图片加载监听器
     */
    private class BackgroundLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String s, View view) {
            logger.logObject("DailyProductFragment >> onLoadingStarted ");
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // A load can finish after the page has been scrolled away. The isAdded check keeps the
            // bitmap off a fragment that is no longer attached, and the null checks skip a failed
            // decode or a view that was never built.
            if( mRelRoot!=null&&bitmap!=null){
                if( DailyProductFragment.this!=null&&DailyProductFragment.this.isAdded() ){
                    // setBackground exists from API 16 (Jelly Bean); older devices fall back to
                    // setBackgroundDrawable with the resource-less BitmapDrawable constructor.
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        mRelRoot.setBackground(new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap));
                    }else{
                        mRelRoot.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            logger.logObject("DailyProductFragment >> onLoadingCancelled  ");
        }
    }

    private void initView(View view) {
        // Kept in a field because BackgroundLoadingListener sets the background of this layout
        // later.
        mRelRoot = (RelativeLayout) view.findViewById(R.id.rel_root);
        mRelRoot.setOnClickListener(this);
        if( mDailyProductListResponse!=null ){
            // These placeholders stay when the date is empty or does not split into exactly three
            // dash-separated parts.
            String date = "未知";
            String month = "未知";
            String year  = "未知";
            if(!TextUtils.isEmpty(mDailyProductListResponse.daily_date)){
                // The date is expected in year-month-day order: "1-2-3" gives day "3", the month
                // name for 2 and year "1". A non-numeric month part makes parseInt throw.
                String[] arr = mDailyProductListResponse.daily_date.split("-");
                if( arr!=null&&arr.length==3){
                    date = arr[2];
                    month = DateUtils.getMonthName(Integer.parseInt(arr[1]));
                    year = arr[0];
                }
            }
            TextView tv_date_day = (TextView) view.findViewById(R.id.tv_date_day);
            tv_date_day.setText(date);
            TextView tv_date_month = (TextView) view.findViewById(R.id.tv_date_month);
            tv_date_month.setText(month+","+year);
            // An empty reason keeps whatever text the layout already shows.
            if(!TextUtils.isEmpty(mDailyProductListResponse.daily_reason)){
                TextView tv_product_des = (TextView) view.findViewById(R.id.tv_product_des);
                tv_product_des.setText(mDailyProductListResponse.daily_reason);
            }
            if(!TextUtils.isEmpty(mDailyProductListResponse.daily_pic)){
                ImageView imgV_product = (ImageView) view.findViewById(R.id.imgV_product);
                DisplayImageOptions options= new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.default_product) // 设置图片在下载期间显示的图片
                        .showImageForEmptyUri(R.mipmap.default_product)  // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.mipmap.default_product)  // 设置图片加载或解码过程中发生错误显示的图片
                        .bitmapConfig(Bitmap.Config.RGB_565)  //设置位图的颜色质量
                        .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true)  //设置图片的解码类型
                        .build(); // 创建配置过得DisplayImageOption对象
                // The default product picture shows while loading, on failure and for an empty
                // URI; 300 and 300 are passed to UrlUtils.buildImgUrl along with the raw path.
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(mDailyProductListResponse.daily_pic,300,300),imgV_product ,options);

                //获取背景图
                String background_daily_pic = mDailyProductListResponse.daily_pic + "@30-5bl";
                // loadImage is used instead of displayImage because the bitmap goes to the root
                // layout's background, not to an ImageView. The URL is the raw picture path plus a
                // fixed suffix, not the buildImgUrl result.
                ImageLoader.getInstance().loadImage(background_daily_pic, options, new BackgroundLoadingListener());
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.rel_root:
                // product_id stays 0 when the reply omits it, so only a positive id opens the
                // detail screen.
                if( mDailyProductListResponse!=null&&mDailyProductListResponse.product_id>0 ){
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    // The id is sent as a String extra under "productid", so the receiving screen
                    // must read it as a string.
                    intent.putExtra("productid", "" + mDailyProductListResponse.product_id);
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(getActivity(), R.string.intent_data_error);
                }
                break;
        }
    }
}
