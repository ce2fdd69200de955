/*
 * Messages are handled on the looper of the thread that created the handler. The WeakReference
 * keeps queued messages from holding the fragment alive.
 */
package com.valberex.valberex.modules.home.v;

import android.os.Handler;
import android.os.Message;

import com.valberex.valberex.modules.home.view.RefreshCallback;

import java.lang.ref.WeakReference;

/**
 * Turns the presenter's MSG_SET_* notices into HomeFragment view updates. view is the same fragment
 * seen through its callback; messages are dropped once the fragment has been collected.
 */
class HomeHandler extends Handler {
    private final WeakReference<HomeFragment> fragmentRef;

    HomeHandler(HomeFragment fragment, RefreshCallback view) {
        fragmentRef = new WeakReference<HomeFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        HomeFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // Any other what value is ignored.
        switch (msg.what) {
            case HomeFragment.MSG_SET_BANNER_VIEW:
                fragment.updateBannerChangeView();
                // Auto-scroll starts only after the banner views are rebuilt, so it runs over the
                // new banners.
                fragment.startAutoScroll();
                break;
            case HomeFragment.MSG_SET_SPECIAL_LIST_VIEW:
                fragment.updateSpecialView();
                break;
            case HomeFragment.MSG_SET_LIGHT_PRODUCT_LIST_VIEW:
                fragment.updateLightProductsListView();
                break;
            default:
                break;
        }
    }
}
