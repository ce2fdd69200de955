/*
 * Tests of the logged-in user's bookings list: it shows each booking's state, cancels one through
 * a confirm dialog, and opens the booked exercise. A second test checks that without a session the
 * screen shows a login toast and its empty view. Rows are compared as pipe-joined text built from
 * the list.
 */
package com.valberex.valberex.modules.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.mine.v.MineActionListActivity;
import com.valberex.valberex.modules.search.SearchTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineActionListTest extends AppTestBase {

    private static List<String> rows(MineActionListActivity screen) {
        // Reads the rows as text through SearchTest.rows, which is given the inner ListView of the
        // pull-to-refresh wrapper.
        return SearchTest.rows(((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView());
    }

    @Test
    public void bookingsShowTheirStateCancelAndOpenTheExercise() {
        // Logs in as user 1 with its token, so the server returns that user's two bookings.
        loginAs(1, "s_token_u1");
        MineActionListActivity screen = start(MineActionListActivity.class, new Intent());
        List<String> rows = rows(screen);
        assertEquals(2, rows.size());
        // name|time|address|exercise state|booking button (hidden for status 2)
        assertTrue(rows.get(0), rows.get(0).matches("春季斗茶会\\|.+\\|.+\\|已结束"));
        assertTrue(rows.get(1), rows.get(1).matches("紫砂入门研修班\\|.+\\|.+\\|报名中\\|取消报名"));

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        // Child 2 is the second booking's row, because the list's first child is not a booking
        // row.
        View second = list.getChildAt(2);
        second.findViewById(R.id.tv_cancle_apply).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The cancel runs only once the positive button confirms it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastIs("取消报名成功");
        assertTrue(rows(screen).get(1).endsWith("|已取消"));
        // The server keeps the cancellation.
        assertEquals(rows(screen), rows(start(MineActionListActivity.class, new Intent())));

        list.performItemClick(second, 2, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SchoolExerciseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second booking is for exercise 1, passed under the exer_id extra.
        assertEquals(1, detail.getIntExtra("exer_id", 0));
    }

    @Test
    public void bookingsNeedASession() {
        // No loginAs call, so there is no session.
        MineActionListActivity screen = start(MineActionListActivity.class, new Intent());
        toastIs(screen.getString(R.string.user_need_login));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relLay_empty_data).getVisibility());
    }
}
