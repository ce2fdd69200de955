/*
 * Shows a full-screen intro of three image pages in a ViewPager, with a row of dots that marks the
 * selected page. The user leaves for MainActivity by tapping the last page or by dragging again
 * once it is reached; goToMain guards against starting it twice. initView builds the page views
 * first, gives that same list to the adapter, then makes one dot per page. The page-change
 * listener updates currentPosition, and the touch listener compares it with lastPosition to detect
 * the drag past the end.
 */
package com.valberex.valberex.modules.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity {
    private ViewPager viewPager;
    private RelativeLayout rootView;
    /**
     * Built once by initPages and shared with the adapter, so a view's index here is its pager
     * position.
     */
    private List<View> pages;
    /**
     * Used only below SDK 16, where page backgrounds are decoded by hand.
     */
    private BitmapFactory.Options decodeOptions;

    /**
     * 索引图标的容器
     **/
    private ViewGroup indicatorGroup;

    /**
     * 索引的视图
     **/
    private TextView indicators[];

    /**
     * 当前页数
     **/
    private int currentPosition = -1;

    /**
     * 引导页的图片
     **/
    int[] pageImages = new int[]{R.mipmap.logo_intro_01, R.mipmap.logo_intro_02, R.mipmap.logo_intro_03};
    /**
     * 引导页的背景
     **/
    int[] pageBackgrounds = new int[]{R.mipmap.logo_intro_01_bg, R.mipmap.logo_intro_02_bg, R.mipmap.logo_intro_03_bg};
    /**
     * Used in place of pageBackgrounds below SDK 16; initPages loops over pageImages.length and
     * indexes all three arrays with it, so the other two must be at least that long.
     */
    int[] pageBackgroundsTest = new int[]{R.mipmap.logo_intro_01_bg_test, R.mipmap.logo_intro_02_bg_test, R.mipmap.logo_intro_03_bg_test};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory of
        // each decoded background.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        initView();
        // Any exception from initData is caught and ignored, so startup still reaches
        // initListener.
        try{
            initData();
        }catch(Exception e){

        }
        initListener();
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        // Order matters: the pages must exist before the adapter receives them and before the dots
        // are counted from them.
        initPages();
        initViewPager();
        initIndicators();
    }

    private void initPages() {
        pages = new ArrayList<>();
        int pageCount = pageImages.length;
        for (int i = 0; i < pageCount; i++) {
            View page = createPage(pageImages[i], pageBackgrounds[i], pageBackgroundsTest[i]);
            pages.add(page);
        }
    }

    private void initViewPager() {
        IntroPagerAdapter adapter = new IntroPagerAdapter();

        if (pages != null && pages.size() > 0) {
            adapter.setViews(pages);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setOnTouchListener(new PageTouchListener());
    }

    private void initIndicators() {
        // With no pages no dots are created and indicators stays null.
        if (pages == null || pages.size() == 0) {
            return;
        }
        indicators = new TextView[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            indicators[i] = new TextView(this);
            // These params are replaced a few lines below by LinearLayout params of 8 by 8 px with
            // 10 px side margins, and those are the ones kept.
            indicators[i].setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            indicators[i].setPadding(0, 0, 20, 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            params.height = 8;
            params.width = 8;
            indicators[i].setLayoutParams(params);

            // The first dot starts gray to match the pager's initial page 0, and the rest start
            // white.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.mipmap.circle_gray);
            } else {
                indicators[i].setBackgroundResource(R.mipmap.circle_white);
            }
            // 加入至对应的ViewGroup中
            indicatorGroup.addView(indicators[i]);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private View createPage(int res, int background, int background_test) {
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(MyApplication.getInstance().getResources().getDrawable(res));

        // setBackground exists from SDK 16 on; older versions get the bitmap decoded with the
        // shared options, tiled in both directions and set through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            iv.setBackground(MyApplication.getInstance().getResources().getDrawable(background));
        } else {
            Bitmap mBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), background_test, decodeOptions);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(mBitmap);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            iv.setBackgroundDrawable(bitmapDrawable);
        }
        // Every page gets this listener, but it acts only on the last page.
        iv.setOnClickListener(new NextPageClickListener());
        return iv;
    }

    /**
     * finish() follows the start so Back does not return to the intro; overridePendingTransition
     * must come right after startActivity to apply to this switch. Once finishing, later calls
     * (further move events of the same drag, or its tap) start nothing more.
     */
    private void goToMain() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * 最后一页点击后跳转到MainActivity
     **/
    private class NextPageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // With three pages only item 2 leads on; taps on items 0 and 1 do nothing.
            if (viewPager.getCurrentItem() == pages.size() - 1) {
                goToMain();
            }
        }
    }

    /**
     * 最后一页继续滑动跳转到MainActivity
     **/
    int lastPosition = -1;

    /**
     * Returns false so the pager still handles every touch and scrolls as usual. lastPosition
     * stores the page seen on the previous move event while the user is not leaving.
     */
    private class PageTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            NBSEventTrace.onTouchEvent(view, event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Trace with three pages: moves made while on page 1 leave lastPosition at 1;
                    // once the pager has settled on page 2, the next move sees 2 == 1 + 1 and
                    // calls goToMain.
                    if (currentPosition == pages.size() - 1 && currentPosition == lastPosition + 1) {
                        goToMain();
                    } else {
                        lastPosition = currentPosition;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    }

    /**
     * 页面切换时更新索引图标
     **/
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Scroll state is not used.
         */
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Called repeatedly during a scroll, so currentPosition follows the drag before
         * onPageSelected fires.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page, so while dragging back it already holds the lower
            // index.
            currentPosition = position;
        }

        /**
         * Turns every dot white, then grays the one at position, so one dot is gray per selection;
         * this assumes indicators has one entry per page.
         */
        public void onPageSelected(int position) {
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setBackgroundResource(R.mipmap.circle_white);
                if (i == position) {
                    indicators[i].setBackgroundResource(R.mipmap.circle_gray);
                }
            }
        }
    }

    /**
     * Serves the prebuilt views from the list. instantiateItem adds the view at the position and
     * returns that same view as its key, so isViewFromObject is an identity test. destroyItem only
     * detaches the view, and the list keeps it for when the page comes back.
     */
    public class IntroPagerAdapter extends PagerAdapter {
        List<View> mViews;

        public IntroPagerAdapter() {
        }

        public void setViews(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            // Reads mViews directly, so setViews must have been called before the pager asks for
            // the count.
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (view == object) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause so each visible period is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
