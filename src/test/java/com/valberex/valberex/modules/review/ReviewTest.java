/*
 * Tests of writing and listing reviews for baike entries and products. send() drives the
 * add-review screen: it fills the text, taps send and settles. reviews() reads the review texts
 * back from a list adapter. The tests check the login and blank-text rules, the trimming of review
 * text, the return of the entry screen to a reloaded list, and the newest-first order of the
 * review list after a reload or a drag.
 */
package com.valberex.valberex.modules.review;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.review.m.ReviewBaikeListResponse;
import com.valberex.valberex.modules.review.v.ReviewAddActivity;
import com.valberex.valberex.modules.review.v.ReviewListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewTest extends AppTestBase {

    /**
     * The extras give the origin ("AddReviewComeFromBaike" or "AddReviewComeFromProduct") and the
     * id of the entry or product that the review screens read.
     */
    private static Intent reviewsOf(String comeFrom, int id) {
        return new Intent().putExtra("keyAddReviewComeFrom", comeFrom).putExtra("keyContextId", id);
    }

    /**
     * A new add screen is started for each call, so the same intent can be reused. Settling lets
     * the request and its toast finish before the caller checks isFinishing.
     */
    private static ReviewAddActivity send(Intent form, String text) {
        ReviewAddActivity add = start(ReviewAddActivity.class, form);
        ((TextView) add.findViewById(R.id.edit_review)).setText(text);
        add.findViewById(R.id.tv_send_review).performClick();
        settle();
        return add;
    }

    /**
     * Only items of the review response type are kept, so adapter items of any other type are
     * skipped.
     */
    private static List<String> reviews(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReviewBaikeListResponse) {
                out.add(((ReviewBaikeListResponse) item).review_info);
            }
        }
        return out;
    }

    @Test
    public void writingAReviewFromTheEntryNeedsALoginAndTextThenTheEntryShowsIt() {
        // While logged out, tapping the add button only toasts that a login is needed and starts
        // nothing.
        BaikeDetailActivity anonymous = start(BaikeDetailActivity.class, new Intent().putExtra("baike_id_key", 2));
        anonymous.findViewById(R.id.tv_add_review).performClick();
        settle();
        assertEquals(anonymous.getString(R.string.user_need_login), lastToast());
        assertNull(shadowOf(anonymous).getNextStartedActivity());

        loginAs(1, "s_token_u1");
        BaikeDetailActivity detail = start(BaikeDetailActivity.class, new Intent().putExtra("baike_id_key", 2));
        detail.findViewById(R.id.tv_add_review).performClick();
        // Once logged in, the add screen is started for a result, and that intent is reused for
        // both attempts below.
        Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;

        // Text made only of spaces is refused, and the screen stays open.
        ReviewAddActivity blank = send(form, "   ");
        assertEquals("请输入点评内容", lastToast());
        assertFalse(blank.isFinishing());

        // The surrounding spaces are trimmed: the entry later lists the review as "朱泥小壶更聚香".
        ReviewAddActivity sent = send(form, " 朱泥小壶更聚香 ");
        assertEquals("点评新增成功", lastToast());
        assertTrue(sent.isFinishing());

        // Delivering any result, even RESULT_CANCELED, makes the entry screen reload its reviews.
        shadowOf(detail).receiveResult(form, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(List.of("朱泥小壶更聚香"), reviews((ListView) detail.findViewById(R.id.lv_review)));
    }

    @Test
    public void theListShowsAllReviewsOfTheEntryOrProductNewestFirstAndReloads() {
        ReviewListActivity baike = start(ReviewListActivity.class, reviewsOf("AddReviewComeFromBaike", 1));
        ListView baikeRows = ((PullToRefreshListView) baike.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        // Baike entry 1 already has two reviews, listed newest first.
        assertEquals(List.of("收藏了，买壶前再看一遍。", "讲得很清楚，终于分清了三种泥。"), reviews(baikeRows));

        ReviewListActivity product = start(ReviewListActivity.class, reviewsOf("AddReviewComeFromProduct", 2));
        PullToRefreshListView pull = (PullToRefreshListView) product.findViewById(R.id.pull_refresh_scrollview);
        View empty = product.findViewById(R.id.relLay_empty_data);
        // Product 2 starts with no reviews, so the empty panel is shown.
        assertEquals(View.VISIBLE, empty.getVisibility());

        loginAs(2, "s_token_u2");
        send(reviewsOf("AddReviewComeFromProduct", 2), "段泥很耐养");
        // The reload after posting hides the empty panel and lists the new review.
        product.findViewById(R.id.btn_reload).performClick();
        settle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(List.of("段泥很耐养"), reviews(pull.getRefreshableView()));

        send(reviewsOf("AddReviewComeFromProduct", 2), "出水顺畅");
        // Dragging the list down by 300 refreshes it, and the newer review comes first.
        drag(pull, 300);
        settle();
        assertEquals(List.of("出水顺畅", "段泥很耐养"), reviews(pull.getRefreshableView()));
    }
}
