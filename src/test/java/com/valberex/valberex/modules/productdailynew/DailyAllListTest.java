/*
 * Tests of the daily-sign history grid. Each pull loads one page of at most six signs, so a user
 * with eight signs gets 6, then 8, then still 8. A tap marks the chosen sign and closes the
 * screen, and a reopened screen reads the total and the selection back. The fields screen, pull
 * and grid are set only by open(), which must run before total() or any pull.
 */
package com.valberex.valberex.modules.productdailynew;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.productdailynew.v.DailyAllListActivity;
import com.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DailyAllListTest extends AppTestBase {

    private DailyAllListActivity screen;
    private PullToRefreshGridView pull;
    private GridView grid;

    /**
     * Starts a fresh screen and replaces all three fields, so a reopen never reads views from the
     * finished screen.
     */
    private void open() {
        screen = start(DailyAllListActivity.class, new Intent());
        pull = (PullToRefreshGridView) screen.findViewById(R.id.pull_refresh_scrollview);
        grid = pull.getRefreshableView();
    }

    private String total() {
        return ((TextView) screen.findViewById(R.id.tv_total)).getText().toString();
    }

    @Test
    public void historyPagesBySixAndATapSelectsAndReturns() {
        loginAs(1, "s_token_u1");
        open();
        // No signs are counted before the first pull.
        assertEquals("共0个日签", total());
        pull(pull, true);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(List.of("甲辰年五月初三"), texts(grid.getAdapter().getView(0, null, grid)));
        pull(pull, true);
        assertEquals(8, grid.getAdapter().getCount());
        pull(pull, true);
        // The third pull returns nothing new, so the count stays at 6 + 2 + 0 = 8.
        assertEquals(8, grid.getAdapter().getCount());

        // Position 7 is the last of the eight signs.
        grid.performItemClick(null, 7, 0);
        assertTrue(screen.isFinishing());
        // The next visit shows what the application's list holds, with the chosen sign marked.
        open();
        assertEquals("共8个日签", total());
        assertEquals(8, grid.getAdapter().getCount());
        // The chosen row's background is a plain colour drawable in the orange button colour.
        ColorDrawable mark = (ColorDrawable) grid.getAdapter().getView(7, null, grid).getBackground();
        assertEquals(screen.getResources().getColor(R.color.btn_bg_orange), mark.getColor());
    }

    @Test
    public void noSignsLeaveTheGridEmptyAndAStaleSessionIsRefused() {
        loginAs(3, "s_token_u3");
        open();
        pull(pull, true);
        assertEquals(0, grid.getAdapter().getCount());
        // Switching to a session token the server refuses makes the next pull fail with a toast
        // and add nothing.
        loginAs(1, "stale");
        pull(pull, true);
        idleUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
        assertEquals(0, grid.getAdapter().getCount());
    }
}
