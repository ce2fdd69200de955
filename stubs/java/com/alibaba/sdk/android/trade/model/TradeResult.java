// Stand-in for the Alibaba (Taobao) trade SDK's payment result (not served by any registry).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
