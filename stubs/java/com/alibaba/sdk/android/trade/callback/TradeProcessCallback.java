// Stand-in for the Alibaba (Taobao) trade SDK's callback (not served by any registry).
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {

    void onFailure(int code, String msg);

    void onPaySuccess(TradeResult tradeResult);
}
