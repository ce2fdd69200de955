package com.valberex.valberex.modules.productdailynew.v;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseFragment;
import com.valberex.valberex.modules.productdailynew.m.DailySignListResponse;
import com.valberex.valberex.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One daily sign page: the sign picture and its date, read from the DailySignListResponse stored
 * under DAILY_PRODUCT_KEY.
 */
public class DailyProductNewFragment extends BaseFragment {
    private static final String DAILY_PRODUCT_KEY = "DAILYPRODUCT_POSITION";

    private DailySignListResponse mDailySign;

    public static DailyProductNewFragment newInstance(Bundle args) {
        DailyProductNewFragment fragment = new DailyProductNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDailySign = (DailySignListResponse) getArguments().getSerializable(DAILY_PRODUCT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_product_new, container, false);
        if (mDailySign != null) {
            ((TextView) view.findViewById(R.id.tv_daily_sign_date)).setText(mDailySign.old_date);
            ImageView imageView = (ImageView) view.findViewById(R.id.imgV_daily_sign);
            if (!TextUtils.isEmpty(mDailySign.sign_pic)) {
                ImageLoader.getInstance().displayImage(UrlUtils.buildImgUrl(mDailySign.sign_pic, 0, 0), imageView);
            } else {
                imageView.setImageResource(R.mipmap.default_product);
            }
        }
        return view;
    }
}
