// Stand-in for the Alibaba (Taobao) trade SDK's item page (not served by any registry): the trade
// stand-in opens no page, so the item id and extra parameters are not kept.
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage {

    public ItemDetailPage(String itemId, Map<String, String> exParams) {
    }
}
