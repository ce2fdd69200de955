/*
 * Tests of three pull-to-refresh product lists: weekly new, foreign and wish square. open() sets
 * the shared screen and pull fields, which every helper reads. row() and rows() build each product
 * row through the screen's own adapter and join its texts, so a test compares whole rows as
 * strings. serverDown() swaps the base URL between an address where requests fail and the test
 * server, which lets one test fail the first load and then reload.
 */
package com.valberex.valberex.modules.productlists;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.productcollectList.v.ProductCollectListActivity;
import com.valberex.valberex.modules.productforeign.v.ProductForeignActivity;
import com.valberex.valberex.modules.productweek.v.ProductWeekActivity;
import com.valberex.valberex.net.RequestManager;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProductListsTest extends AppTestBase {

    private Activity screen;
    private PullToRefreshListView pull;

    private void open(Class<? extends Activity> type) {
        screen = start(type, new Intent());
        pull = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_scrollview);
    }

    /** Each product row (the list's first row is the pull header), built by the screen's adapter. */
    private View row(int i) {
        ListView list = pull.getRefreshableView();
        // Adapter positions count the header rows first, so product i is at header count + i. With
        // one header, product 0 is at position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private List<String> rows() {
        ListAdapter adapter = pull.getRefreshableView().getAdapter();
        List<String> out = new ArrayList<>();
        // The bound is the adapter count minus the headers, which is one string per product row.
        for (int i = 0; i < adapter.getCount() - pull.getRefreshableView().getHeaderViewsCount(); i++) {
            // Each row's texts are joined with "|", for example "日本南部铁壶|¥980.0|收藏".
            out.add(String.join("|", texts(row(i))));
        }
        return out;
    }

    private void tapRowOpens(int position, String productId) {
        // The position is passed to the list's click handling as is, headers included.
        pull.getRefreshableView().performItemClick(null, position, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.valberex.valberex.modules.product.view.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals(productId, detail.getStringExtra("productid"));
    }

    private void serverDown(boolean down) {
        MyApplication.getInstance().appSettings.edit()
                .putString(RequestManager.KEY_API_BASE_URL, down ? "http://127.0.0.1:9" : server.baseUrl()).commit();
    }

    @Test
    public void weeklyNewPagesCollectsPerRowAndOpensAProduct() {
        loginAs(2, "s_token_u2");
        open(ProductWeekActivity.class);
        // The first page holds five rows.
        idleUntil(() -> rows().size() == 5);
        assertEquals("日本南部铁壶|¥980.0|收藏", rows().get(0));
        // Pulling up loads the sixth and last product and reports that everything is loaded.
        pull(pull, true);
        toastIs("已经全部加载完毕");
        assertEquals(6, rows().size());
        assertEquals("建盏·兔毫|¥520.0|收藏", rows().get(5));

        // The server remembers collections: the first tap collects the product and the second tap
        // only reports that it is already collected.
        row(0).findViewById(R.id.tv_add_collect).performClick();
        toastIs("收藏成功");
        row(0).findViewById(R.id.tv_add_collect).performClick();
        toastIs("已收藏");
        tapRowOpens(2, "6");
    }

    @Test
    public void listsOfferAReloadWhenTheFirstLoadFails() {
        // Each screen goes through the same fail-then-reload path. The server is taken down again
        // at the start of each pass because the previous pass left it up.
        Class<?>[] screens = {ProductWeekActivity.class, ProductForeignActivity.class, ProductCollectListActivity.class};
        for (Class<?> type : screens) {
            serverDown(true);
            open(type.asSubclass(Activity.class));
            toastIs("网络请求失败，请稍后重试");
            assertEquals(View.VISIBLE, screen.findViewById(R.id.relLay_empty_data).getVisibility());
            serverDown(false);
            screen.findViewById(R.id.btn_reload).performClick();
            // After the reload both the empty panel and the progress bar are hidden.
            idleUntil(() -> rows().size() > 0);
            assertEquals(View.GONE, screen.findViewById(R.id.relLay_empty_data).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void exoticListShowsTheCountryAndOpensAProduct() {
        open(ProductForeignActivity.class);
        idleUntil(() -> rows().size() == 3);
        toastIs("已经全部加载完毕");
        // Foreign rows put the country text before the product fields.
        assertEquals(List.of("日本|日本南部铁壶|¥980.0|收藏", "英国|英式骨瓷下午茶杯|¥199.0|收藏", "印度|大吉岭红茶 100克|¥138.0|收藏"), rows());
        tapRowOpens(2, "10");
    }

    @Test
    public void wishSquareShowsCollectorsPagesAndOpensAProduct() {
        open(ProductCollectListActivity.class);
        idleUntil(() -> rows().size() == 5);
        // Wish-square rows also show a collector count, and the row's nested list holds 3 items,
        // matching 3人 in this row.
        assertEquals("朱泥西施紫砂壶|¥368.0|3人|收藏", rows().get(0));
        assertEquals(3, ((RecyclerView) row(0).findViewById(R.id.recy_list)).getAdapter().getItemCount());
        // Pulling up brings the list from 5 rows to 7.
        pull(pull, true);
        toastIs("已经全部加载完毕");
        assertEquals(7, rows().size());
        row(1).findViewById(R.id.item_root_view).performClick();
        assertEquals("8", shadowOf(screen).getNextStartedActivity().getStringExtra("productid"));
    }
}
