/*
 * Tests of the product detail screen against the local test server: loading and reloading, the
 * suggested products, collecting, buying, sharing, and writing a review. open starts the screen
 * for a product id and waits until the suggestions grid has items, then runs remaining work. So
 * every test begins with the page fully loaded. text reads a TextView of the current screen.
 */
package com.valberex.valberex.modules.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends AppTestBase {

    /**
     * Replaced by each open; text and the tests always read the latest screen.
     */
    private ProductDetailActivity screen;

    private void open(String productId) {
        screen = start(ProductDetailActivity.class, new Intent().putExtra("productid", productId));
        GridView like = (GridView) screen.findViewById(R.id.gv_like_products);
        // The suggestions are the last part to arrive, so a non-empty grid means the screen has
        // loaded.
        idleUntil(() -> like.getAdapter().getCount() > 0);
        settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsProductReviewsDescriptionAndLikesAndReloads() {
        open("1");
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("1/2", "朱泥西施紫砂壶", "￥ 368.00", "￥ 458.00", "手工", "朱泥", "宜兴",
                "材质·紫砂 | 器型·壶", "321人气", "3收藏", "6评论", "选用宜兴黄龙山朱泥，全手工拍身成型。", "●容量：180毫升")));
        // The five newest of the six reviews.
        ListView reviews = (ListView) screen.findViewById(R.id.product_lv_review);
        // The product has six reviews, and the list shows five; the oldest review is left out.
        assertEquals(5, reviews.getChildCount());
        assertTrue(shown.contains("养了一个月，已经开始出光了。"));
        assertFalse(shown.contains("泥料很好，出水利落。"));

        PullToRefreshScrollView pull = (PullToRefreshScrollView) screen.findViewById(R.id.classification_detail_main_list);
        drag(pull, 300);
        // Pulling down reloads the detail. The test waits for the new count of 322 and for the
        // refresh indicator to stop.
        idleUntil(() -> text(R.id.product_detail_sub_type_pop).equals("322人气") && !pull.isRefreshing());

        // A product it may like replaces this screen.
        GridView like = (GridView) screen.findViewById(R.id.gv_like_products);
        like.performItemClick(like.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("productid"));
        // Opening product 2 also closes this screen, so screens do not stack up.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void collectNeedsAUserAndLocksTheButtonOnceCollected() {
        open("3");
        TextView collect = (TextView) screen.findViewById(R.id.tv_product_add_collect);
        collect.performClick();
        toastIs("请先登录");
        // Without a user the button stays enabled, so the collect can be tried again.
        assertTrue(collect.isEnabled());

        loginAs(2, "s_token_u2");
        collect.performClick();
        toastIs("收藏成功");
        assertFalse(collect.isEnabled());
        open("3");
        // Reopened, product 3 shows the new count and the button is still disabled.
        assertEquals("2收藏", text(R.id.product_detail_sub_wishs));
        assertFalse(((TextView) screen.findViewById(R.id.tv_product_add_collect)).isEnabled());

        // A refused collect (stale session) tells why and leaves the button to try again.
        loginAs(2, "stale");
        open("4");
        collect = (TextView) screen.findViewById(R.id.tv_product_add_collect);
        collect.performClick();
        toastIs("登录已失效，请重新登录");
        assertTrue(collect.isEnabled());
    }

    @Test
    public void buyGoesToTaobaoOrTheProductPageAndShareOpensTheChooser() {
        open("1");
        screen.findViewById(R.id.tv_product_goto_baotao).performClick();
        // Buying product 1 through Taobao fails in the test, shows the failure as a toast, and
        // starts nothing.
        toastIs("失败 -1交易服务在此不可用");
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.product_top_share_friend_wx).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("朱泥西施紫砂壶", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the product's Taobao link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://item.taobao.com/item.htm?id=520000000001"));

        open("2");
        screen.findViewById(R.id.tv_product_goto_baotao).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Product 2 is bought through its own web page instead.
        assertEquals("https://item.example.com/tea/2", page.getDataString());
    }

    @Test
    public void writeReviewOpensTheEditorAndReloadsReviewsOnReturn() throws Exception {
        open("8");
        screen.findViewById(R.id.tv_add_review).performClick();
        toastIs("请先登录");
        assertNull(shadowOf(screen).getNextStartedActivity());

        loginAs(1, "s_token_u1");
        screen.findViewById(R.id.tv_add_review).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.valberex.valberex.modules.review.v.ReviewAddActivity", editor.getComponent().getClassName());
        assertEquals("AddReviewComeFromProduct", editor.getStringExtra("keyAddReviewComeFrom"));
        // The editor is told it came from a product and is given that product's id, 8.
        assertEquals(8, editor.getIntExtra("keyContextId", 0));

        // The editor posts the review, then returns.
        post("/Api/Review/reviewProduct", "{\"product_id\":8,\"user_id\":1,\"s_token\":\"s_token_u1\",\"p_token\":\"x\",\"review_info\":\"釉色很正\"}");
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, null);
        // Product 8 then has two reviews, and the list is reloaded even though the result was OK
        // with no data.
        idleUntil(() -> ((ListView) screen.findViewById(R.id.product_lv_review)).getCount() == 2);
        settle();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("釉色很正"));

        // Returning to a product whose detail failed to load reloads its reviews all the same.
        screen = start(ProductDetailActivity.class, new Intent().putExtra("productid", "99"));
        screen.findViewById(R.id.tv_add_review).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        settle();
        // The reviews are reloaded, and the list stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.product_lv_review).getVisibility());
    }

    private void post(String path, String json) throws Exception {
        // server is the local test server; its base URL gives the API path.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is sent form-encoded as the single field p.
            out.write(("p=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails the test before the screen sees the result.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
