package com.valberex.valberex.modules.home.view;

/**
 * HomeNewFragment implements this to end pull-to-refresh once every load finishes.
 */
public interface RefreshCallback {

    /**
     * 接口刷新完成回调
     */
    void onRefreshComplete();

}
