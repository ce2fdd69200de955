/*
 * Shows daily products as pages of a ViewPager, with data loaded by DailyProductPresenter. The
 * presenter reports back through updateView from ProductListView. onCreate creates the presenter,
 * wires the views and pager adapter, and then asks for the first load. updateView hides the
 * progress bar and either shows the empty layout or hands the presenter's list to the adapter.
 * Selecting the last page asks for more data. The share button shares the product at indexpage,
 * and onActivityResult forwards results to Umeng's single sign-on handler.
 */
package com.valberex.valberex.modules.productdaily.v;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.share.ShareUtils;
import com.valberex.valberex.modules.productdaily.presenter.DailyProductPresenter;
import com.valberex.valberex.modules.productdaily.adapter.DailyProductFragmentStatePagerAdapter;
import com.valberex.valberex.modules.productdaily.m.DailyProductListResponse;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class DailyProductListActivity extends FragmentActivity implements View.OnClickListener,ProductListView  {
    /**
     * The runtime class name, also passed as the tag on every load request.
     */
    final String TAG = getClass().getName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, TAG);
    private ViewPager mViewPager;

    private ProgressBar mProgressBar;
    private RelativeLayout mRelLayEmptyData;
    /**
     * The page index last reported by onPageScrolled; the share button uses it to pick the
     * product, and it is reset to 0 whenever the list is reloaded.
     */
    int indexpage;
    DailyProductFragmentStatePagerAdapter mDailyProductFragmentStatePagerAdapter;
    DailyProductPresenter mDailyProductListProcess;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_product_list);
        // Must exist before initData, which calls it right away; the pager listener reads it only
        // later.
        mDailyProductListProcess = new DailyProductPresenter(this);
        findViews();
        // Any exception from the first load request is caught and dropped, so setupViews still
        // runs and the progress bar stays up until updateView is called.
        try {
            initData();
        }catch (Exception e){

        }

        setupViews();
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

    protected void findViews(){
        // The back and share views both go to this activity's onClick.
        int[] viewIds ={R.id.imgV_back,R.id.product_top_share_friend_wx};
        for(int i : viewIds){
            findViewById(i).setOnClickListener(this);
        }

        mViewPager =(ViewPager)findViewById(R.id.viewpager);
        // Needs mViewPager assigned on the line above, because the adapter and the page listener
        // are attached to it.
        initDailyProductBanner();
        mProgressBar =(ProgressBar) findViewById(R.id.progressBar);
        mRelLayEmptyData =(RelativeLayout)findViewById(R.id.relLay_empty_data);
    }

    protected void initData(){
        mDailyProductListProcess.loadDailyProducts(TAG);
    }

    protected void setupViews(){
    }


    private void initDailyProductBanner(){
        mDailyProductFragmentStatePagerAdapter = new DailyProductFragmentStatePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mDailyProductFragmentStatePagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the position of the first page shown, so while dragging to the
                // next page this still holds the current page.
                indexpage=position;
            }
            @Override
            public void onPageSelected(int position) {

                // 滑到最后一页时加载更多
                if((position+1==mDailyProductFragmentStatePagerAdapter.getCount())&&(mDailyProductListProcess!=null)){
                    mDailyProductListProcess.loadDailyProducts(TAG);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateDailyProductBanner(){
        if(mDailyProductListProcess!=null&&mDailyProductFragmentStatePagerAdapter!=null&&mViewPager!=null){
            // The list is replaced, so the share index goes back to the first page;
            // notifyDataSetChanged makes the pager read the new count.
            indexpage=0;
            mDailyProductFragmentStatePagerAdapter.setDailyProductList(mDailyProductListProcess.getDailyProducts());
            mDailyProductFragmentStatePagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateView() {
        // The progress bar is hidden whatever the outcome.
        setProgressBarHide();
         // A null or empty list shows the empty layout and leaves the adapter's current pages
         // untouched.
         if(mDailyProductListProcess!=null&&mDailyProductListProcess.getDailyProducts()!=null&&mDailyProductListProcess.getDailyProducts().size()>0){
             showEmptyView(View.GONE);
             updateDailyProductBanner();
         }else{
             showEmptyView(View.VISIBLE);
         }
    }
    private void setProgressBarHide(){
        if(mProgressBar!=null){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void showEmptyView(int isShow){
        if(mRelLayEmptyData!=null){
            mRelLayEmptyData.setVisibility(isShow);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgV_back:
                finish();
                break;
            case R.id.product_top_share_friend_wx:
                if(mDailyProductListProcess!=null&&mDailyProductListProcess.getDailyProducts()!=null
                        &&mDailyProductListProcess.getDailyProducts().size()>indexpage){
                    DailyProductListResponse mData =mDailyProductListProcess.getDailyProducts().get(indexpage);
                    if(mData!=null){
                        // share sets the title, text, link and image, and show then opens the
                        // share panel on the same instance.
                        ShareUtils.getInstance(this).share(mData.share_title,mData.share_content, mData.share_url, mData.share_img);
                        ShareUtils.getInstance(this).show();
                    }
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng keeps an SSO handler per request code; a null handler means this result did not
        // come from a sign-on flow started for sharing.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
