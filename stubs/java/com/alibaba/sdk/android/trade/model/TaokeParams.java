// Stand-in for the Alibaba (Taobao) trade SDK's affiliate parameters (not served by any registry).
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
}
