// Stand-in for the Sina Weibo SDK's share result (not served by any registry).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
