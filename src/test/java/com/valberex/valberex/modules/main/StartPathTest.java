/*
 * Robolectric tests of how the app starts: the intro pager opens the main screen only from its
 * last page, and each main tab shows its own fragment. Each test creates its activity with start
 * and then advances pending work with settle before it checks the views. Clicks and drags reach
 * the real listeners, so a test passes only through the same code paths a user would trigger.
 */
package com.valberex.valberex.modules.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.fragmentcomment.MineFragment;
import com.valberex.valberex.modules.baike.view.BaikeMainFragment;
import com.valberex.valberex.modules.classification.v.ClassificationListFragment;
import com.valberex.valberex.modules.home.view.HomeNewFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartPathTest extends AppTestBase {

    /**
     * Clicks only the page now in view. ViewPager lays its pages side by side, so the visible page
     * is the child whose left edge equals the pager's scroll offset. For example, with pages 480
     * wide, after setCurrentItem(2) the scroll is 960, and the child at left 960 is the one
     * clicked.
     */
    private static void tapCurrentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void introOpensMainOnlyFromItsLastPage() {
        IntroActivity intro = start(IntroActivity.class, new Intent());
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager_guide);
        // Three pages, so index 2 is the last one.
        assertEquals(3, pager.getAdapter().getCount());

        tapCurrentPage(pager);
        // A tap on the first page must start nothing.
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Jumping without animation leaves the scroll at the page's edge, so the equality check in
        // tapCurrentPage finds the page.
        pager.setCurrentItem(2, false);
        settle();
        tapCurrentPage(pager);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intro must also close, so going back from the main screen does not return to it.
        assertTrue(intro.isFinishing());
    }

    /** A finger swiped dx pixels across the view (dx < 0 drags towards the next page). */
    private static void swipe(View view, float dx) {
        // Drags straight across from the centre, with no vertical movement.
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, dx, 0);
    }

    @Test
    public void dragOnLastPageAfterThePageBeforeOpensMainOnce() {
        IntroActivity intro = start(IntroActivity.class, new Intent());
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager_guide);
        pager.setCurrentItem(1, false);
        settle();
        // A drag on the page before the last one must not arm the opening on its own.
        swipe(pager, -200);
        pager.setCurrentItem(2, false);
        settle();
        assertNull(shadowOf(intro).getNextStartedActivity());

        swipe(pager, -200);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The second read is null, so the drag on the last page started the main screen exactly
        // once.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity main = start(MainActivity.class, new Intent());
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.main_tabhost);
        Class<?>[] screens = {HomeNewFragment.class, ClassificationListFragment.class, BaikeMainFragment.class, MineFragment.class};
        // The expected classes are in tab order, and their count must equal the number of tabs.
        assertEquals(screens.length, tabs.getTabWidget().getTabCount());

        for (int i = 0; i < screens.length; i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            // settle lets the fragment transaction started by the tab click commit before the
            // container is read.
            settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_tabframelayout);
            assertEquals(screens[i], shown.getClass());
            assertEquals(View.VISIBLE, shown.getView().getVisibility());
        }
    }
}
