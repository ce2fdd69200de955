/*
 * Drives the classification screens end to end. The second main tab lists categories, each with
 * attribute names and values, and tapping a value starts the product grid with the attribute id
 * and value as extras. The grid tests then check loading, paging, reordering and opening a
 * product. The screen and pull fields are shared between openGrid, names and the grid test, so
 * openGrid must run before names is used.
 */
package com.valberex.valberex.modules.classification;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.classification.adapter.ClassificationProductAdapter;
import com.valberex.valberex.modules.classification.view.ClassificationTypeProductListActivity;
import com.valberex.valberex.modules.main.MainActivity;
import com.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassificationTest extends AppTestBase {

    /**
     * Depth-first search for the first TextView whose whole text equals the given string. It
     * checks the view itself before its children, in index order, and returns null when nothing
     * matches, so a caller that dereferences the result fails with a NullPointerException if the
     * label is absent.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition ends the walk at leaf views, which have no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabShowsCategoriesAttributesAndAValueOpensItsProducts() {
        MainActivity main = start(MainActivity.class, new Intent());
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.main_tabhost);
        // Tab index 1 is the classification tab. The click only switches tabs, so the test waits
        // until the inner content fragment is attached before reading any views.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_type_content) != null);
        settle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_tabframelayout);
        ListView titles = (ListView) tab.getView().findViewById(R.id.fragment_type_title);
        // Three category titles are expected, and the first category's attribute names and values
        // must already be shown.
        assertEquals(3, titles.getAdapter().getCount());
        assertTrue(texts(tab.getView()).containsAll(List.of("茶器", "材质", "紫砂", "器型", "盖碗")));

        // Selecting the second title replaces the attributes shown, so an attribute name from the
        // first category must no longer appear.
        titles.performItemClick(titles.getChildAt(1), 1, 0);
        settle();
        List<String> shown = texts(tab.getView());
        assertTrue(shown.containsAll(List.of("品类", "绿茶", "产地", "云南")));
        assertFalse(shown.contains("器型"));

        ((View) findText(tab.getView(), "绿茶").getParent()).performClick();
        // The tap goes to the label's parent view. The started intent carries the attribute id as
        // parentid and the value text as productname.
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals("21", grid.getStringExtra("parentid"));
        assertEquals("绿茶", grid.getStringExtra("productname"));
        // Starting the grid from that same intent shows that these two extras are enough for it to
        // load a known product.
        ClassificationTypeProductListActivity products = start(ClassificationTypeProductListActivity.class, grid);
        idleUntil(() -> texts(products.getWindow().getDecorView()).contains("西湖龙井·明前特级 250克"));
    }

    /**
     * Set by openGrid and read by names. JUnit creates a new instance for each test, so these
     * fields never carry over between tests.
     */
    private ClassificationTypeProductListActivity screen;
    private PullToRefreshGridView pull;

    /**
     * Reads product names straight from the grid adapter in adapter order, so assertions see the
     * loaded data rather than only the cells that happen to be laid out.
     */
    private List<String> names() {
        ClassificationProductAdapter adapter = (ClassificationProductAdapter) pull.getRefreshableView().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getProduct(i).product_name);
        }
        return out;
    }

    /**
     * Starts the grid the way a value tap does, with the attribute id as parentid and the value as
     * productname, and keeps the screen and its pull-to-refresh grid for the later steps.
     */
    private void openGrid(String attId, String value) {
        screen = start(ClassificationTypeProductListActivity.class,
                new Intent().putExtra("parentid", attId).putExtra("productname", value));
        pull = (PullToRefreshGridView) screen.findViewById(R.id.classification_detial_gridview);
    }

    @Test
    public void gridOrdersPagesAndOpensAProduct() {
        openGrid("11", "紫砂");
        // A first load shows 6 items. A pull up adds the remaining 1, giving 7, and a further pull
        // up only shows the all-loaded toast and leaves the count at 7.
        idleUntil(() -> names().size() == 6);
        assertEquals("朱泥西施紫砂壶", names().get(0));
        pull(pull, false);
        assertEquals(7, names().size());
        pull(pull, false);
        toastIs("已经全部加载完毕");
        assertEquals(7, names().size());

        // Price sorts high to low, a second tap low to high; a new order starts again at page 1.
        screen.findViewById(R.id.tv_order_price).performClick();
        idleUntil(() -> names().get(0).equals("紫砂仿古壶（名家手作）"));
        // The count is back to 6, which shows that a new order restarts from the first page.
        assertEquals(6, names().size());
        screen.findViewById(R.id.tv_order_price).performClick();
        idleUntil(() -> names().get(0).equals("紫砂品茗杯（四只装）"));
        screen.findViewById(R.id.tv_order_like).performClick();
        idleUntil(() -> names().get(0).equals("朱泥西施紫砂壶") && names().get(1).equals("紫砂盖碗"));
        // Under the like order, one pull up followed by a pull down leaves 6 items, so the refresh
        // drops every page after the first.
        pull(pull, false);
        pull(pull, true);
        assertEquals(6, names().size());

        // Position 1 under the like order is the second product, which the detail intent
        // identifies by productid 6.
        pull.getRefreshableView().performItemClick(null, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.valberex.valberex.modules.product.view.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("productid"));
    }

    @Test
    public void valueWithoutProductsShowsTheEmptyView() {
        // This value has no products. The load ends at once with the all-loaded toast, and the
        // empty-data view becomes visible.
        openGrid("11", "金");
        toastIs("已经全部加载完毕");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relLay_empty_data).getVisibility());
    }
}
