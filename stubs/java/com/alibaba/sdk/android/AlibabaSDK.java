// Stand-in for the Alibaba (Taobao) trade and login SDK (not served by any registry): hands out
// the trade and login stand-ins; any other service is not available (null).
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.TradeService;

public class AlibabaSDK {

    public static <T> T getService(Class<T> type) {
        if (type == TradeService.class) {
            return type.cast(new TradeService());
        }
        if (type == LoginService.class) {
            return type.cast(new LoginService());
        }
        return null;
    }
}
