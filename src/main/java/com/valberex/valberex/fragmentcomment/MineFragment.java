/*
 * Shows the user's own page: the avatar and name when logged in, or a login prompt otherwise, and
 * handles taps on its rows. The login state comes from application.userId, and the user's details
 * come from UserInfoStore.getLoginUser(). initdata rebuilds the header and the setting row. It
 * runs from initview during onCreateView, again in onResume, after the setting row is tapped, and
 * on USER_CHANGED events. The fragment registers with EventBus in onStart and unregisters in
 * onDestroy. The wish and favorite rows need both a stored token and a userId, and open
 * LoginActivity if either is empty.
 */
package com.valberex.valberex.fragmentcomment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.storage.UserInfoStore;
import com.valberex.valberex.modules.common.EventTypes;
import com.valberex.valberex.modules.login.m.LoginResponse;
import com.valberex.valberex.modules.login.LoginActivity;
import com.valberex.valberex.modules.mine.v.MineFavoriteListNewActivity;
import com.valberex.valberex.modules.mine.v.MineWishListActivity;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * getClass() is the runtime class, so a subclass would log under its own name.
     */
    private String TAG = getClass().getName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);

    /**
     * These keys hold the two strings that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView mheadviewiv;
    private TextView nametv,areatv,nologintv;

    private RelativeLayout mWishrl,mFavoriterl,mSettingrl,mTaobaoOrderrl;
    private String mParam1;
    private String mParam2;
    private LinearLayout userviewll;
    private MyApplication application;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Values in the arguments bundle are restored when the system recreates the fragment
        // through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs this public no-argument constructor to recreate the fragment.
     */
    public MineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The application singleton supplies userId and preferences, which decide the login state
        // on every initdata call.
        application=MyApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        imageLoader = ImageLoader.getInstance();
        // The default head image is shown for an empty URI, on failure and while loading. RGB_565
        // stores 2 bytes per pixel instead of 4 and has no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_mine_head)
                .showImageOnFail(R.mipmap.default_mine_head)
                .showImageOnLoading(R.mipmap.default_mine_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // This must run after imageLoader and options are set, because initview calls initdata,
        // which may call displayImage with them.
        initview(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking again on resume shows a login that finished in LoginActivity once the user
        // comes back.
        initdata();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times before onDestroy unregisters, so the check keeps a single
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();

    }
        @Override
    public void onDestroy() {
        super.onDestroy();
            // Registration lasts from the first onStart until destroy, so events are still handled
            // while the fragment is stopped.
            EventBus.getDefault().unregister(this);
    }

    private void initview(View view) {
        mheadviewiv=(ImageView)view.findViewById(R.id.mine_head_icon);
        userviewll=(LinearLayout)view.findViewById(R.id.mine_user_ll);
        nametv=(TextView)view.findViewById(R.id.mine_head_name_tv);
        areatv=(TextView)view.findViewById(R.id.mine_head_area_tv);
        nologintv=(TextView)view.findViewById(R.id.mine_head_no_login_tv);

        mTaobaoOrderrl=(RelativeLayout)view.findViewById(R.id.mine_main_taobao_order_rl);
        mWishrl=(RelativeLayout)view.findViewById(R.id.mine_main_wish_rl);
        mFavoriterl=(RelativeLayout)view.findViewById(R.id.mine_main_favorite_rl);
        mSettingrl=(RelativeLayout)view.findViewById(R.id.mine_main_setting_rl);

        userviewll.setOnClickListener(this);
        nologintv.setOnClickListener(this);
        mTaobaoOrderrl.setOnClickListener(this);
        mWishrl.setOnClickListener(this);
        mFavoriterl.setOnClickListener(this);
        mSettingrl.setOnClickListener(this);

        initdata();
    }

    private void initdata() {
        // Only an empty or null userId counts as logged out. That hides the user area and the
        // setting row and shows the login prompt.
        if (!TextUtils.isEmpty(application.userId)) {
            getuserinfo();
            mSettingrl.setVisibility(View.VISIBLE);
        }else{
            mheadviewiv.setBackgroundResource(R.mipmap.default_mine_head);
            userviewll.setVisibility(View.GONE);
            nologintv.setVisibility(View.VISIBLE);
            mSettingrl.setVisibility(View.GONE);
        }
    }

    private void getuserinfo() {
        // If userId is set but no user is stored, the login prompt shows while the setting row
        // stays visible.
        LoginResponse obj= UserInfoStore.getLoginUser();
        if (obj != null) {
            if (!TextUtils.isEmpty(obj.user_pic)) {
                // The default background is cleared only when a picture URL exists, so it doesn't
                // show behind the loaded image.
                mheadviewiv.setBackgroundResource(0);
                imageLoader.displayImage(obj.user_pic, mheadviewiv, options);// 加载用户头像
            }
            nametv.setText(obj.user_name);
            userviewll.setVisibility(View.VISIBLE);
            nologintv.setVisibility(View.GONE);
        }else {
            userviewll.setVisibility(View.GONE);
            nologintv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Tapping the user area is consumed and does nothing.
        if (v.getId()==R.id.mine_user_ll){//用户个人信息区域，点击无操作
        }else if (v.getId()==R.id.mine_head_no_login_tv){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }else if (v.getId()==R.id.mine_main_taobao_order_rl){//淘宝订单
            // ACTION_VIEW hands this fixed web address to any app that claims it, such as a
            // browser.
            Uri uri = Uri.parse("http://h5.m.taobao.com/mlapp/mytaobao.html#mlapp-mytaobao");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }else if (v.getId()==R.id.mine_main_wish_rl){
            Intent intent=new Intent();
            // Both the stored token and userId must be non-empty, otherwise the tap opens login
            // instead.
            if (TextUtils.isEmpty(UserInfoStore.getValue("is_user_token"))||TextUtils.isEmpty(application.userId)){
                intent.setClass(getActivity(),LoginActivity.class);
            }else {
                intent.setClass(getActivity(), MineWishListActivity.class);
            }
            startActivity(intent);
        }else if (v.getId()==R.id.mine_main_favorite_rl){
            Intent intent=new Intent();
            if (TextUtils.isEmpty(UserInfoStore.getValue("is_user_token"))||TextUtils.isEmpty(application.userId)){
                intent.setClass(getActivity(),LoginActivity.class);
            }else {
                intent.setClass(getActivity(), MineFavoriteListNewActivity.class);
            }
            startActivity(intent);
        }else if (v.getId()==R.id.mine_main_setting_rl){
            if(application.preferences!=null){
                // This clears every entry in application.preferences and empties userId, and
                // initdata then shows the logged-out state. If preferences is null, nothing
                // changes.
                application.preferences.edit().clear().commit();
                application.userId="";
            }
            initdata();
        }
    }
    /**
     * EventBus finds this subscriber by its onEvent name and its EventTypes parameter. It runs on
     * the posting thread, and initdata changes views, so post from the main thread.
     */
    public void onEvent(EventTypes event){
        logger.logObject("@@@@@@~~~recivie_onEvent~~~~~@@@@"+event.type);
        // Putting the constant first means a null event.type simply doesn't match.
        if(EventTypes.USER_CHANGED.equals(event.type)){
            initdata();
        }
    }
}
