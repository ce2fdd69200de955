// Stand-in for the Alibaba (Taobao) trade service (not served by any registry): there is no
// Taobao here, so showing an item never completes as paid; it reports onFailure.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;

public class TradeService {

    public void show(ItemDetailPage page, TaokeParams taokeParams, Activity activity, Object extra,
                     TradeProcessCallback callback) {
        callback.onFailure(-1, "交易服务在此不可用");
    }
}
