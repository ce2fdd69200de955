// Stand-in for the Sina Weibo SDK's request parameters (not served by any registry): the values
// of one request; the stand-in runner sends nothing, so they are not kept.
package com.sina.weibo.sdk.net;

public class WeiboParameters {

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
    }

    public void put(String key, long value) {
    }
}
