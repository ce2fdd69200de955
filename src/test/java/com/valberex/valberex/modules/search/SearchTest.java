/*
 * Tests of the search screens. Hot-word tags and the search button start the result list with the
 * keyword, and an empty keyword is refused. The results show topic rows and a product grid with
 * load-more, and the baike search lists matches and pages in the same way. searched() reports the
 * next started screen and keyword as one string, rows() reads the adapter rows without headers and
 * footers, and loadMore() clicks the list's last position.
 */
package com.valberex.valberex.modules.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.search.v.SearchListActivity;
import com.valberex.valberex.modules.search.v.SearchSchoolActivity;
import com.valberex.valberex.modules.search.v.SearchSchoolListActivity;
import com.valberex.valberex.modules.search.view.SearchActivity;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /** Target screen and keyword of what a search started, or null. */
    private static String searched(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees only a start not
        // yet read.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The short class name is relative to the package, for example
        // ".modules.search.v.SearchListActivity 紫砂".
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("key_searchWord");
    }

    /** The texts of each adapter row of the list (headers and footers left out). */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Positions run from after the headers to before the footers. With 1 header, 2 rows and 2
        // footers, the count is 5 and i takes the values 1 and 2.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static void loadMore(ListView list) {
        // A fresh view is built for the last position and clicked. This relies on the adapter
        // attaching its click handling in getView.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        settle();
    }

    @Test
    public void hotWordsAndTheSearchButtonOpenTheResults() {
        SearchActivity search = start(SearchActivity.class, new Intent());
        // The hot words are shown in tag order.
        assertEquals("[紫砂壶, 龙井, 建盏, 盖碗, 普洱, 沉香, 铁壶, 茶席]", texts(search.findViewById(R.id.search_tags_viewgroup)).toString());

        // An empty keyword only toasts and starts nothing.
        search.findViewById(R.id.search_title_start_tv).performClick();
        settle();
        toastIs("搜索内容不能为空!");
        assertNull(searched(search));

        ((EditText) search.findViewById(R.id.search_title_edit)).setText(" 紫砂 ");
        search.findViewById(R.id.search_title_start_tv).performClick();
        assertEquals(".modules.search.v.SearchListActivity 紫砂", searched(search));
        ((android.view.ViewGroup) search.findViewById(R.id.search_tags_viewgroup)).getChildAt(1).performClick();
        assertEquals(".modules.search.v.SearchListActivity 龙井", searched(search));
        search.findViewById(R.id.search_title_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void resultsListTopicsAndProductsWithLoadMore() {
        SearchListActivity results = start(SearchListActivity.class, new Intent().putExtra("key_searchWord", "紫砂"));
        ListView list = (ListView) results.findViewById(R.id.pull_refresh_listview);
        // The product grid is built at the second-to-last position. rows() lists only the two
        // topic rows, so the grid lies outside the rows it reads.
        GridView grid = (GridView) list.getAdapter().getView(list.getCount() - 2, null, list);
        assertEquals("[紫砂,入门|紫砂壶入门指南, 茶艺,紫砂|一盏一世界]", rows(list).toString());
        assertEquals(6, grid.getAdapter().getCount());
        // Loading more grows the grid from 6 products to 7, and the new one is at index 6.
        loadMore(list);
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("紫砂仿古壶（名家手作）", texts(grid.getAdapter().getView(6, null, grid)).get(0));

        list.performItemClick(null, 2, 0);
        Intent topic = shadowOf(results).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(4, topic.getIntExtra("special_id_key", 0));
        grid.performItemClick(null, 6, 0);
        Intent product = shadowOf(results).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("17", product.getStringExtra("productid"));
    }

    @Test
    public void baikeSearchListsMatchesWithLoadMore() {
        SearchSchoolActivity search = start(SearchSchoolActivity.class, new Intent());
        // The baike search refuses an empty keyword in the same way.
        search.findViewById(R.id.tv_search).performClick();
        settle();
        toastIs("搜索内容不能为空!");
        ((EditText) search.findViewById(R.id.edit_search_key)).setText("的");
        search.findViewById(R.id.tv_search).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchSchoolListActivity.class.getName(), open.getComponent().getClassName());

        SearchSchoolListActivity results = start(SearchSchoolListActivity.class, open);
        ListView list = (ListView) results.findViewById(R.id.pull_refresh_listview);
        // The first page holds 5 matches, and loading more brings the list to 7.
        assertEquals(5, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("朱泥与段泥的区别"));
        loadMore(list);
        assertEquals(7, rows(list).size());
        assertTrue(rows(list).get(6), rows(list).get(6).contains("公道杯的作用"));

        list.performItemClick(null, 7, 0);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(BaikeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getIntExtra("baike_id_key", 0));
    }
}
