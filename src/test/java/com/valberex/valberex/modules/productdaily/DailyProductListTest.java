/*
 * Robolectric tests of the daily product pager. The screen is started through the shared base
 * class and loads from its test server. The tests check that each page shows a day, a month-year
 * label and a description, and that moving to the last page loads and appends one more page. They
 * also check that the share button and a page tap start the expected intents, and that a failed
 * load only toasts an error and leaves the pager empty.
 */
package com.valberex.valberex.modules.productdaily;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.productdaily.v.DailyProductListActivity;
import com.valberex.valberex.net.RequestManager;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DailyProductListTest extends AppTestBase {

    /**
     * The shown page is the child whose left edge equals the pager's horizontal scroll offset,
     * because the pager lays its pages side by side and scrolls to the current one.
     */
    private static View currentPage(ViewPager pager) {
        // Settles first so that a preceding setCurrentItem has been applied to both the scroll
        // offset and the child layout.
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child lines up with the scroll, for example before the pager has laid
        // out any page.
        throw new AssertionError("no page shown");
    }

    @Test
    public void picksShowTheirDayAndLoadTheNextPageAtTheLastOne() {
        DailyProductListActivity screen = start(DailyProductListActivity.class, new Intent());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // The first load fills five pages.
        idleUntil(() -> pager.getAdapter().getCount() == 5);
        assertEquals(List.of("06", "六月,2024", "壶身圆润饱满，出水爽利，适合冲泡乌龙与普洱。"), texts(currentPage(pager)));

        // Jumping without animation to index 4, the last of the five pages, is what triggers the
        // next load, so the count then grows to 6.
        pager.setCurrentItem(4, false);
        idleUntil(() -> pager.getAdapter().getCount() == 6);
        assertEquals(List.of("02", "六月,2024", "岩骨花香，足火焙制，耐泡七八道。"), texts(currentPage(pager)));

        screen.findViewById(R.id.product_top_share_friend_wx).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("武夷山大红袍 200克",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        currentPage(pager).findViewById(R.id.rel_root).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.valberex.valberex.modules.product.view.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("productid"));
    }

    @Test
    public void failedLoadOnlyTellsWhy() {
        // The API base URL is pointed at a local address where requests fail, before the screen
        // starts and sends its first request.
        MyApplication.getInstance().appSettings.edit().putString(RequestManager.KEY_API_BASE_URL, "http://127.0.0.1:9").commit();
        DailyProductListActivity screen = start(DailyProductListActivity.class, new Intent());
        idleUntil(() -> "网络请求失败，请稍后重试".equals(lastToast()));
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
