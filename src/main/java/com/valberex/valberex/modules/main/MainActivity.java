/*
 * Builds the main screen as a bottom tab bar of four pages. The parallel arrays titles, images and
 * frames share one index per tab, giving its label, icon selector and fragment class. initview
 * sets up FragmentTabHost over the main_tabframelayout container, then adds one tab per index,
 * each with its own indicator view from getTabItemView. The loop runs to titles.length and uses
 * the same index in the other arrays, so all three must stay the same length and in the same
 * order.
 */
package com.valberex.valberex.modules.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.fragmentcomment.MineFragment;
import com.valberex.valberex.modules.baike.view.BaikeMainFragment;
import com.valberex.valberex.modules.classification.v.ClassificationListFragment;
import com.valberex.valberex.modules.home.view.HomeNewFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends FragmentActivity {
    /*
    主界面tab title
     */
    private final String[] titles = new String[]{"首页","分类","百科","我的"};

    /*
    主界面tab图标集合
     */
    private final int[] images = new int[]{
            R.drawable.selector_main_tab_item_home,
            R.drawable.selector_main_tab_item_type,
            R.drawable.selector_main_tab_item_baike,
            R.drawable.selector_main_tab_item_mine
    };

    /*
    主页面tab的fragment集合
     */
    Class<?>[] frames = new Class[]{
            HomeNewFragment.class,
            ClassificationListFragment.class,
            BaikeMainFragment.class,
            MineFragment.class
    };

    private FragmentTabHost fragmentTabHost;

    private View tabitem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initview();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initview(){
        fragmentTabHost = (FragmentTabHost)findViewById(R.id.main_tabhost);
        // setup must run before any addTab; the fragment manager shows each tab's fragment in
        // main_tabframelayout.
        fragmentTabHost.setup(this,getSupportFragmentManager(),R.id.main_tabframelayout);
        // A null divider drawable removes the lines between the tab indicators.
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        for(int i = 0; i < titles.length; i++){
            // Each title also serves as the tab's tag, so titles must be unique for the host to
            // tell the tabs apart.
            TabHost.TabSpec tabspec = fragmentTabHost.newTabSpec(titles[i]).
                    setIndicator(getTabItemView(i));
            fragmentTabHost.addTab(tabspec,frames[i],null);
        }
    }

    /**
     * Inflates a fresh view on every call, because one view cannot be the indicator of two tabs.
     * For example, position 2 gives the baike selector icon and the third title.
     */
    private View getTabItemView(int position){

        //使用inflate()去加载一个tab选项的界面
        View view = getLayoutInflater().inflate(R.layout.activity_main_tab_item_view,null);
        TextView textView = (TextView)view.findViewById(R.id.main_tab_item_name);
        ImageView imageView = (ImageView)view.findViewById(R.id.main_item_head);
        imageView.setImageResource(images[position]);
        textView.setText(titles[position]);
        return view;
    }
}
