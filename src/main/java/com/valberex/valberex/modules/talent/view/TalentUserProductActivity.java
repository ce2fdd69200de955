/*
 * Hosts the two talent pages in a ViewPager and hands each touch event to the listeners the pages
 * register, before normal dispatch. The talent detail from the Intent is kept here. Pages get it
 * as Bundle arguments and through the TalentUserDetailProvider getter. Listeners may register and
 * unregister at any time, even while an event is being handed out.
 */
package com.valberex.valberex.modules.talent.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseFragmentNetActivity;
import com.valberex.valberex.modules.talent.m.TalentUserDetailResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人推荐商品与评语: the products page and the comments page of one talent, opened by a fling up on
 * TalentUserDetailActivity with the talent detail under "talent_user_detail". Every touch is handed
 * to the pages' registered listeners, whose fling down closes this screen back to the detail. The
 * back button closes the detail too (result 2222).
 */
public class TalentUserProductActivity extends BaseFragmentNetActivity implements View.OnClickListener,
        TalentUserDetailProvider {

    /**
     * Result code the opening screen receives when back is pressed here.
     */
    public static final int RESULT_CLOSE_DETAIL = 2222;

    /**
     * May be null; every reader checks before use.
     */
    private TalentUserDetailResponse mTalentUserDetailResponse;

    /**
     * Ordered list of touch listeners; register keeps out duplicates, so each listener sees an
     * event once.
     */
    private final List<ProductTouchListener> mTouchListeners = new ArrayList<ProductTouchListener>();

    /**
     * Receives every touch event of this screen before the views do.
     */
    public interface ProductTouchListener {
        void onTouchEvent(MotionEvent ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_user_product);
        // Null when the detail had not loaded; the pages then get no talent id and request nothing.
        mTalentUserDetailResponse = (TalentUserDetailResponse) getIntent().getSerializableExtra("talent_user_detail");

        // Only the back button is wired here; page content is handled by the fragments.
        findViewById(R.id.imgV_back).setOnClickListener(this);
        if (mTalentUserDetailResponse != null) {
            ((TextView) findViewById(R.id.tv_title)).setText("" + mTalentUserDetailResponse.user_name);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment yet for
        // that position, so the Bundle is built once per page.
        viewPager.setAdapter(new TalentPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A copy, because a listener may close the screen and unregister while being called.
        for (ProductTouchListener listener : new ArrayList<ProductTouchListener>(mTouchListeners)) {
            listener.onTouchEvent(ev);
        }
        // Listeners cannot consume an event: it always reaches the normal view dispatch, whose
        // result is returned.
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyTouchListener(ProductTouchListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !mTouchListeners.contains(listener)) {
            mTouchListeners.add(listener);
        }
    }

    public void unRegisterMyTouchListener(ProductTouchListener listener) {
        // Removing a listener that was never registered does nothing.
        mTouchListeners.remove(listener);
    }

    @Override
    public TalentUserDetailResponse getTalentUserDetailResponse() {
        return mTalentUserDetailResponse;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to NBSEventTrace before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imgV_back:
                // The result is set before finish, so the opener receives RESULT_CLOSE_DETAIL when
                // this screen closes.
                setResult(RESULT_CLOSE_DETAIL);
                finish();
                break;
        }
    }

    /**
     * Page 0 lists the talent's products, page 1 shows the talent's comments.
     */
    private class TalentPagerAdapter extends FragmentPagerAdapter {

        public TalentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Always two pages, products and comments.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // The Bundle stays empty when the detail is null, so the pages get no talent id.
            Bundle bundle = new Bundle();
            if (mTalentUserDetailResponse != null) {
                bundle.putInt("talent_user_id", mTalentUserDetailResponse.user_id);
                bundle.putString("talent_user_avatar_url", mTalentUserDetailResponse.user_pic);
            }
            // Any position other than 0 gets the comments page.
            if (position == 0) {
                return TalentUserProductFragment.newInstance(bundle);
            }
            return TalentUserCommentsFragment.newInstance(bundle);
        }
    }
}
