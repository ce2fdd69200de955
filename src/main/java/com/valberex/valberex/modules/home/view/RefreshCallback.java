package com.valberex.valberex.modules.home.view;

import android.os.Handler;

/**
 * The home fragments implement this to end pull-to-refresh once every load finishes.
 */
public interface RefreshCallback {

    /**
     * 接口刷新完成回调
     */
    void onRefreshComplete();

    /**
     * Receives the presenter's MSG_SET_* notice each time one list has loaded.
     */
    Handler getHandler();

}
