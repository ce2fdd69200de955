/*
 * Exercises the home tab of MainActivity. The tab has a banner pager with one dot per page, and a
 * pull-to-refresh list whose rows are specials, a divider and pages of light products. openHome
 * sets the main, home and pull fields and waits for more than one row, so every test calls it
 * first. row and rows read list items through the adapter, by position after the header views. The
 * tests cover paging and reloads, a failed reload, banner routing by activity type, and the
 * shortcut tiles and title long press.
 */
package com.valberex.valberex.modules.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.home.m.ActivityListResponse;
import com.valberex.valberex.modules.home.view.HomeNewFragment;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.net.RequestManager;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTestBase {

    private MainActivity main;
    private HomeNewFragment home;
    private PullToRefreshListView pull;

    private void openHome() {
        main = start(MainActivity.class, new Intent());
        home = (HomeNewFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_tabframelayout);
        pull = (PullToRefreshListView) home.getView().findViewById(R.id.pull_refresh_scrollview);
        idleUntil(() -> rows().size() > 1);
    }

    /** Row i of the home list (specials, divider, light products) as its adapter builds it. */
    private View row(int i) {
        ListView list = pull.getRefreshableView();
        // Asking the adapter directly, with no convertView, builds a row even when it is off
        // screen. The header count is added because adapter positions include the list headers.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        // Counts only the items after the headers and flattens each row's texts, joined with a
        // bar, so a row with no text yields an empty entry.
        for (int i = 0; i < pull.getRefreshableView().getCount() - pull.getRefreshableView().getHeaderViewsCount(); i++) {
            out.add(String.join("|", texts(row(i))));
        }
        return out;
    }

    @Test
    public void feedShowsBannersSpecialsAndLightProductsAndPages() {
        openHome();
        ViewGroup dots = (ViewGroup) home.getView().findViewById(R.id.vg_points);
        // Six banners give six dots.
        assertEquals(6, dots.getChildCount());
        List<String> rows = rows();
        // 4 specials, the divider, the first page of 5 light products with up to 3 tags.
        assertEquals(10, rows.size());
        // A special flattens as its tags and then its title; a light product as its name, price
        // and up to three tags.
        assertEquals("紫砂,入门|紫砂壶入门指南", rows.get(0));
        assertEquals("", rows.get(4));
        assertEquals("朱泥西施紫砂壶|￥ 368.00|手工|朱泥|宜兴", rows.get(5));

        // The banner scrolls itself every 3 s: the first tick shows page 0, the next page 1.
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.view_pager_banner);
        // Idling 6100 ms lets two 3000 ms ticks run, with 100 ms to spare.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(1, pager.getCurrentItem());

        // Pull up: the next (short) page ends paging; pulling again asks for that page again.
        pull(pull, false);
        // The 10 rows plus a short second page of 3 give 13.
        assertEquals(13, rows().size());
        toastIs("已经全部加载完毕");
        pull(pull, false);
        assertEquals(13, rows().size());
        // Pull down reloads banners, specials and the first light page, keeping the pages loaded.
        pull(pull, true);
        // Still 13 rows and 6 dots after the pull down, so the reload adds no second set of banner
        // dots.
        assertEquals(13, rows().size());
        assertEquals(6, dots.getChildCount());

        // A light product and a special open their screens.
        row(5).findViewById(R.id.root_view).performClick();
        // Row 5 is the first light product, product 1. Row 1 is the second special, id 2 in
        // special_id_key.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("productid"));
        row(1).findViewById(R.id.root_view).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("special_id_key", 0));
    }

    @Test
    public void failedReloadKeepsTheFeedAndEndsTheRefresh() {
        openHome();
        // Pointing the API base URL at a local address makes the reload request fail. The list
        // keeps its 10 rows and the refresh indicator is cleared.
        MyApplication.getInstance().appSettings.edit().putString(RequestManager.KEY_API_BASE_URL, "http://127.0.0.1:9").commit();
        pull(pull, true);
        assertEquals(10, rows().size());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void bannerTapsRouteByActivityType() {
        openHome();
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.view_pager_banner);
        String[] screens = {"special.view.SpecialDetailActivity", "product.view.ProductDetailActivity",
                "productdaily.v.DailyProductListActivity", "exercise.v.SchoolExerciseDetailActivity",
                "talent.view.TalentUserDetailActivity"};
        // Six banners, one per route. Pages 0 to 4 map to the screens array, and page 5 opens a
        // web link with ACTION_VIEW.
        for (int page = 0; page < 6; page++) {
            pager.setCurrentItem(page, false);
            settle();
            // Pager children are found by the tag holding their page index, since their child
            // order need not follow page order.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (Integer.valueOf(page).equals(pager.getChildAt(i).getTag())) {
                    pager.getChildAt(i).findViewById(R.id.iv_banner_img).performClick();
                }
            }
            Intent next = shadowOf(main).getNextStartedActivity();
            if (page < 5) {
                assertEquals("com.valberex.valberex.modules." + screens[page], next.getComponent().getClassName());
                // Only the product banner on page 1 passes a productid, 11.
                assertEquals(page == 1 ? "11" : null, next.getStringExtra("productid"));
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://www.tmall.com/", next.getDataString());
            }
        }
        // A banner of an id type with no id, and a section code the app does not know.
        ActivityListResponse banner = new ActivityListResponse();
        // Type 2 needs an id, and without one the fragment shows a data-error toast. Type 3 treats
        // url as a section code, and an unknown code gets the coming-soon toast; neither case
        // starts a screen.
        banner.activity_type = 2;
        home.onClickHomeBannerItem(banner);
        toastIs("数据异常");
        banner.activity_type = 3;
        banner.url = "ABCD";
        home.onClickHomeBannerItem(banner);
        toastIs("即将推出，敬请期待");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tilesOpenTheirListsAndTitleShowsVersion() {
        openHome();
        // Each tile is paired by index with the simple class name of the screen it must start.
        int[] tiles = {R.id.relay_tuijian, R.id.relay_week_new, R.id.relay_fengqing, R.id.relay_xinyuan};
        String[] screens = {"DailyProductListActivity", "ProductWeekActivity", "TalentMainListActivity", "ExerciseApplyActivity"};
        for (int i = 0; i < tiles.length; i++) {
            home.getView().findViewById(tiles[i]).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
        }
        // A long press on the title opens a dialog whose message includes the version label.
        home.getView().findViewById(R.id.tv_title).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("版本："));
    }
}
