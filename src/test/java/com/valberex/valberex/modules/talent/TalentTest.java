/*
 * Drives the talent screens in Robolectric: the main list, a talent's detail screen and the
 * product page that a swipe up there opens. It checks the texts shown, the intent each tap or
 * fling starts and the follow button's states. Robolectric only records started intents, so each
 * screen is started by hand from the intent the one before produced; productPage chains fling and
 * next to do that.
 */
package com.valberex.valberex.modules.talent;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.talent.view.TalentMainListActivity;
import com.valberex.valberex.modules.talent.view.TalentUserDetailActivity;
import com.valberex.valberex.modules.talent.view.TalentUserProductActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TalentTest extends AppTestBase {

    /** A quick finger swipe of dy pixels over the screen (dy < 0 is up). */
    private static void fling(Activity screen, float dy) {
        // All three events share down time t and come 10 ms apart. Starting at 900 for an upward
        // swipe and 200 for a downward one keeps the path inside 200 to 900: dy -300 goes 900,
        // 750, 600 and dy 300 goes 200, 350, 500.
        long t = SystemClock.uptimeMillis();
        float y = dy < 0 ? 900 : 200;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y + dy / 2, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, y + dy, 0));
    }

    private static Intent next(Activity from, Class<?> opens) {
        // Each started intent is handed out once, so successive calls check successive starts.
        // With none pending this is null, and the next line fails with a NullPointerException
        // rather than an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The talent's product page, opened as its detail screen opens it by a swipe up. */
    private static TalentUserProductActivity productPage(int talentId) {
        TalentUserDetailActivity detail = start(TalentUserDetailActivity.class, new Intent().putExtra("talent_user_id", talentId));
        fling(detail, -300);
        return start(TalentUserProductActivity.class, next(detail, TalentUserProductActivity.class));
    }

    @Test
    public void listOpensATalentWhoseSwipeUpShowsTheirProductsAndComments() {
        TalentMainListActivity list = start(TalentMainListActivity.class, new Intent());
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_scrollview);
        ListView rows = pull.getRefreshableView();
        assertTrue(texts(rows).containsAll(List.of("林一", "十年茶席设计师，专注宋式点茶", "陈二", "苏三")));
        // Child indices count the pull list's empty header at 0, so child 3 is list position 3.
        RecyclerView picks = (RecyclerView) rows.getChildAt(3).findViewById(R.id.grid_product);
        picks.getChildAt(0).findViewById(R.id.imgV_product).performClick();
        // The product id is a String extra, but the talent id below is an int; getIntExtra yields
        // its default 0 for a missing or differently typed extra.
        assertEquals("1", next(list, ProductDetailActivity.class).getStringExtra("productid"));
        drag(pull, 300);
        settle();
        assertEquals(list.getString(R.string.has_get_all_data_list), lastToast());
        // With a header added, getAdapter returns the header-wrapping adapter, so 7 includes the
        // header and footer rows.
        assertEquals(7, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(3), 3, 0);
        assertEquals(12, next(list, TalentUserDetailActivity.class).getIntExtra("talent_user_id", 0));

        TalentUserDetailActivity detail = start(TalentUserDetailActivity.class, new Intent().putExtra("talent_user_id", 11));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("林一", "十年茶席设计师，专注宋式点茶", "茶席 点茶 宋风 ")));
        detail.findViewById(R.id.imgV_share).performClick();
        // The chooser is an implicit intent with no component, so it is checked by action instead
        // of through next.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        fling(detail, -300);
        // Kept because receiveResult below must be given the same intent the detail screen started
        // for a result.
        Intent swipe = next(detail, TalentUserProductActivity.class);
        TalentUserProductActivity page = start(TalentUserProductActivity.class, swipe);
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(List.of("林一", "建盏·兔毫", "¥ 520.0", "兔毫盏配点茶，汤花最显。",
                "景德镇青花盖碗", "我的茶席", "●器：以建盏与青花盖碗为主")));
        ListView products = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        products.performItemClick(products.getChildAt(2), 2, 0);
        assertEquals("11", next(page, ProductDetailActivity.class).getStringExtra("productid"));

        fling(page, 300);
        assertTrue(page.isFinishing());
        // The finished page's result is not passed back by itself, so the close-detail code is
        // delivered by hand; the detail screen must then finish too.
        shadowOf(detail).receiveResult(swipe, TalentUserProductActivity.RESULT_CLOSE_DETAIL, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void followingNeedsALoginAndShowsFollowedOn200Or210() {
        TalentUserProductActivity anonymous = productPage(11);
        anonymous.findViewById(R.id.tv_add_to_collect).performClick();
        settle();
        assertEquals(anonymous.getString(R.string.user_need_login), lastToast());

        loginAs(1, "s_token_u1");
        TextView already = (TextView) productPage(12).findViewById(R.id.tv_add_to_collect);
        assertEquals("已关注", already.getText().toString());
        // Both pages open before either tap, so both start unfollowed; the second tap gets the
        // already-followed reply, yet both buttons must end alike.
        TextView first = (TextView) productPage(11).findViewById(R.id.tv_add_to_collect);
        TextView second = (TextView) productPage(11).findViewById(R.id.tv_add_to_collect);
        first.performClick();
        settle();
        assertEquals("关注成功", lastToast());
        second.performClick();
        settle();
        assertEquals("已关注", lastToast());
        for (TextView follow : List.of(first, second)) {
            assertEquals("已关注", follow.getText().toString());
            assertFalse(follow.isEnabled());
        }
    }
}
