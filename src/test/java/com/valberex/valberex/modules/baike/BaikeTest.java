/*
 * Tests the baike screens against ApiServer's data. They cover the list pages in a tab of the main
 * screen, loading them lazily and by pulls, the empty view and its reload after a failed load, the
 * detail screen with its products, reviews and share intent, and collect and praise with and
 * without a valid login.
 */
package com.valberex.valberex.modules.baike;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.baike.m.BaikeListResponse;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.net.RequestManager;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaikeTest extends AppTestBase {

    private MainActivity main;

    /**
     * Starts MainActivity, clicks its third tab and returns the view of the pager's first page.
     */
    private View openBaikeTab() {
        main = start(MainActivity.class, new Intent());
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.main_tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        settle();
        return page(0);
    }

    private View page(int position) {
        // Fragments added by a FragmentPagerAdapter are tagged "android:switcher:<pager
        // id>:<position>". A page that has not been created yet gives null.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page == null ? null : page.getView();
    }

    private static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
    }

    /** The titles of the list's rows (below its pull header). */
    private static List<String> titles(View page) {
        List<String> out = new ArrayList<String>();
        ListView rows = list(page);
        // The loop starts at 1 because the adapter counts the pull header at position 0, so only
        // entries become titles.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            out.add(((BaikeListResponse) rows.getAdapter().getItem(i)).title);
        }
        return out;
    }

    @Test
    public void tabsLoadTheirTypeWhenShownPullLoadsTheNextPageAndARowOpensTheEntry() {
        View chosen = openBaikeTab();
        // The first page shows five titles from the server's data as soon as the tab opens.
        assertEquals(List.of("什么是紫砂泥料", "朱泥与段泥的区别", "新壶开壶的方法", "盖碗的正确用法", "绿茶的分类与产区"), titles(chosen));
        // The page beside it is built but loads only once shown.
        assertEquals(List.of(), titles(page(1)));

        // Dragging the list 300 px down adds the next rows, taking the page from 5 to 10 titles
        // with a new tenth entry.
        drag(chosen.findViewById(R.id.pull_refresh_scrollview), 300);
        settle();
        assertEquals(10, titles(chosen).size());
        assertEquals("公道杯的作用", titles(chosen).get(9));

        ((RadioGroup) main.findViewById(R.id.baike_list_tabs)).check(R.id.tab3);
        settle();
        assertEquals(List.of("新壶开壶的方法", "盖碗的正确用法", "线香的点法与熄法", "公道杯的作用"), titles(page(2)));
        // After this load, the latest toast is the string that says all data has been loaded.
        assertEquals(main.getString(R.string.has_get_all_data_list), lastToast());

        ListView rows = list(page(2));
        // Position 2 is the second entry because the header holds position 0. The entry's id, 4,
        // is sent to the detail screen under "baike_id_key".
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BaikeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("baike_id_key", 0));
    }

    @Test
    public void aFailedLoadShowsTheEmptyViewWhoseReloadFetchesAgain() {
        // With the server stopped before the tab opens, the first load fails, which shows the
        // http_error toast and the empty view.
        server.stop();
        View chosen = openBaikeTab();
        assertEquals(main.getString(R.string.http_error), lastToast());
        View empty = chosen.findViewById(R.id.relLay_empty_data);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The new server may get a different port, so the base URL setting is written again before
        // the reload.
        server = ApiServer.start(0);
        MyApplication.getInstance().appSettings.edit().putString(RequestManager.KEY_API_BASE_URL, server.baseUrl()).commit();
        chosen.findViewById(R.id.btn_reload).performClick();
        settle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("什么是紫砂泥料", titles(chosen).get(0));
    }

    @Test
    public void detailShowsTheEntryItsProductsAndNewestReviewsAndShares() {
        // Opens entry 1 directly through its id extra, without going through the list.
        BaikeDetailActivity detail = start(BaikeDetailActivity.class, new Intent().putExtra("baike_id_key", 1));
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("什么是紫砂泥料", "紫砂泥料的三大类", "朱泥西施紫砂壶", "￥368.0")));
        // The review that comes first on screen must have a lower index in the text list than the
        // other one.
        assertTrue(shown.indexOf("收藏了，买壶前再看一遍。") < shown.indexOf("讲得很清楚，终于分清了三种泥。"));
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_baike_shouchang)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_baike_dianzan)).getText().toString());

        GridView products = (GridView) detail.findViewById(R.id.gv_products);
        // The product at grid position 1 opens ProductDetailActivity, with its id passed as the
        // string "2".
        products.performItemClick(products.getChildAt(1), 1, 0);
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2", product.getStringExtra("productid"));

        detail.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing starts a chooser whose wrapped send intent carries text ending in the entry's
        // share path.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/baike/1"));

        // Without "baike_id_key" the detail screen shows the intent_data_error toast.
        BaikeDetailActivity noId = start(BaikeDetailActivity.class, new Intent());
        assertEquals(noId.getString(R.string.intent_data_error), lastToast());
    }

    @Test
    public void collectAndPraiseNeedALoginCountOnceAndLockOn200Or210() {
        // With no login, collecting only shows the need-login toast and the button stays enabled.
        BaikeDetailActivity anonymous = start(BaikeDetailActivity.class, new Intent().putExtra("baike_id_key", 2));
        anonymous.findViewById(R.id.tv_baike_shouchang).performClick();
        settle();
        assertEquals(anonymous.getString(R.string.user_need_login), lastToast());
        assertTrue(anonymous.findViewById(R.id.tv_baike_shouchang).isEnabled());

        loginAs(1, "s_token_u1");
        // Two screens of the same entry: the first click succeeds on one of them, and the server
        // then treats the same action on the other as already done.
        BaikeDetailActivity first = start(BaikeDetailActivity.class, new Intent().putExtra("baike_id_key", 2));
        BaikeDetailActivity second = start(BaikeDetailActivity.class, new Intent().putExtra("baike_id_key", 2));
        int[] buttons = {R.id.tv_baike_shouchang, R.id.tv_baike_dianzan};
        String[] done = {"已收藏", "已点赞"};
        for (int i = 0; i < buttons.length; i++) {
            TextView onFirst = (TextView) first.findViewById(buttons[i]);
            onFirst.performClick();
            settle();
            // A successful action sets the count to 1 and disables the button so it cannot count
            // twice.
            assertEquals("1", onFirst.getText().toString());
            assertFalse(onFirst.isEnabled());

            TextView onSecond = (TextView) second.findViewById(buttons[i]);
            onSecond.performClick();
            settle();
            // On the second screen the server's already-done message is toasted. The count stays
            // at 0 there, but the button is still disabled.
            assertEquals(done[i], lastToast());
            assertEquals("0", onSecond.getText().toString());
            assertFalse(onSecond.isEnabled());
        }

        // A token the server does not accept gives the login-expired toast, and the button stays
        // enabled so the action can be tried again.
        loginAs(1, "stale_token");
        BaikeDetailActivity stale = start(BaikeDetailActivity.class, new Intent().putExtra("baike_id_key", 3));
        stale.findViewById(R.id.tv_baike_shouchang).performClick();
        settle();
        assertEquals("登录已失效，请重新登录", lastToast());
        assertTrue(stale.findViewById(R.id.tv_baike_shouchang).isEnabled());
    }
}
