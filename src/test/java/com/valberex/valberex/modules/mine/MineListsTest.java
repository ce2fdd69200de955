/*
 * Tests of user 1's wish list and both favourites screens: paging, deleting, sharing, buying, and
 * opening each kind of favourite. The helpers work on the inner ListView of a
 * PullToRefreshListView; they skip its header row and render rows through the adapter, so rows off
 * screen are read too. Deletes finish later, so the tests wait with idleUntil until the row count
 * drops before they check or page again.
 */
package com.valberex.valberex.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.baike.presenter.BaikeActionPresenter;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.mine.v.MineFavoriteListActivity;
import com.valberex.valberex.modules.mine.v.MineFavoriteListNewActivity;
import com.valberex.valberex.modules.mine.v.MineWishListActivity;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wish list and both favourites screens of user 1 (six products, six other favourites). */
public class MineListsTest extends AppTestBase {

    /** The first text of each item row (the title). */
    static List<String> titles(PullToRefreshListView pull) {
        // Rendering every position with a null convertView reads each row, whether or not it is on
        // screen.
        ListView list = pull.getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // Starts after the header views, so index 0 of the result is the first item.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            out.add(texts(adapter.getView(i, null, list)).get(0));
        }
        return out;
    }

    /** Clicks a button of item row i (header excluded). */
    static void tap(PullToRefreshListView pull, int i, int button) {
        ListView list = pull.getRefreshableView();
        // Position i + 1 skips the header row; scrolling there makes the row a child view.
        list.setSelection(i + 1);
        settle();
        // Children are indexed from the first visible position. For example, with i = 6 and the
        // first visible position at 4, the row is child 3.
        list.getChildAt(i + 1 - list.getFirstVisiblePosition()).findViewById(button).performClick();
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns the class name and the value of the first extra's key; this is only meaningful
        // when the intent carries a single extra.
        return next.getComponent().getClassName() + " " + next.getExtras().get(next.getExtras().keySet().iterator().next());
    }

    @Test
    public void wishListPagesDeletesSharesAndBuys() {
        loginAs(1, "s_token_u1");
        MineWishListActivity wish = start(MineWishListActivity.class, new Intent());
        PullToRefreshListView pull = (PullToRefreshListView) wish.findViewById(R.id.mine_wish_mian_list);
        // The first page holds five items; the pull brings the sixth.
        assertEquals("[云南古树普洱生饼 357克, 武夷山大红袍 200克, 西湖龙井·明前特级 250克, 建盏·兔毫, 紫砂品茗杯（四只装）]", titles(pull).toString());
        pull(pull, false);
        assertEquals("朱泥西施紫砂壶", titles(pull).get(5));

        tap(pull, 0, R.id.mine_wish_item_delete);
        // The delete finishes asynchronously, so the test waits until the row is gone.
        idleUntil(() -> titles(pull).size() == 5);
        pull(pull, true);
        assertEquals("武夷山大红袍 200克", titles(pull).get(0));

        tap(pull, 0, R.id.mine_wish_item_share);
        // The share is wrapped in a chooser; the real intent is its EXTRA_INTENT.
        Intent share = shadowOf(wish).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("武夷山大红袍 200克 ￥[0-9.]+\nhttps://item.example.com/tea/12"));
        tap(pull, 0, R.id.mine_wish_item_taobo);
        // The buy link is started from the application context, not from the activity.
        Intent buy = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals("https://item.example.com/tea/12", buy.getDataString());
        // No app to open the link: a toast, no crash.
        shadowOf(MyApplication.getInstance()).checkActivities(true);
        tap(pull, 0, R.id.mine_wish_item_taobo);
        toastIs(wish.getString(R.string.client_data_error));
    }

    @Test
    public void oldFavouritesListDeletesAndOpensDetails() {
        loginAs(1, "s_token_u1");
        MineFavoriteListActivity favourites = start(MineFavoriteListActivity.class, new Intent());
        PullToRefreshListView pull = (PullToRefreshListView) favourites.findViewById(R.id.mine_favorite_mian_list);
        assertEquals("[茶艺师初级培训, 一盏一世界, 中国六大茶类, 春季斗茶会, 紫砂壶入门指南]", titles(pull).toString());
        pull(pull, false);
        assertEquals(6, titles(pull).size());

        tap(pull, 2, R.id.mine_wish_item_taobo);
        // Row 2 is an encyclopedia entry, opened by its id 6.
        assertEquals(BaikeDetailActivity.class.getName() + " 6", started(favourites));

        tap(pull, 0, R.id.mine_wish_item_delete);
        idleUntil(() -> titles(pull).size() == 5);
        pull(pull, true);
        assertEquals("一盏一世界", titles(pull).get(0));
    }

    @Test
    public void newFavouritesListOpensEachTypeAndDeletes() {
        loginAs(1, "s_token_u1");
        MineFavoriteListNewActivity favourites = start(MineFavoriteListNewActivity.class, new Intent());
        PullToRefreshListView pull = (PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_scrollview);
        assertEquals("[茶艺师初级培训, 一盏一世界, 中国六大茶类, 春季斗茶会, 紫砂壶入门指南]", titles(pull).toString());
        pull(pull, true);
        assertEquals("什么是紫砂泥料", titles(pull).get(5));

        tap(pull, 0, R.id.mine_wish_item_detail);
        // Each row opens the screen for its own type: an exercise, a special, or an encyclopedia
        // entry, each with its own id.
        assertEquals(SchoolExerciseDetailActivity.class.getName() + " 2", started(favourites));
        tap(pull, 1, R.id.mine_wish_item_detail);
        assertEquals(SpecialDetailActivity.class.getName() + " 4", started(favourites));
        tap(pull, 2, R.id.mine_wish_item_detail);
        assertEquals(BaikeDetailActivity.class.getName() + " 6", started(favourites));

        tap(pull, 1, R.id.mine_wish_item_delete);
        idleUntil(() -> titles(pull).size() == 5);
        assertEquals("中国六大茶类", titles(pull).get(1));
        // A freshly started screen shows the same order, so the delete reached the server.
        favourites = start(MineFavoriteListNewActivity.class, new Intent());
        assertEquals("中国六大茶类", titles((PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_scrollview)).get(1));
    }

    @Test
    public void aDeleteLeavesNoFavouriteUnloaded() {
        loginAs(1, "s_token_u1");
        // Collects five more items for user 1, so six favourites become eleven. Two pages of five
        // then show ten of them.
        BaikeActionPresenter collect = new BaikeActionPresenter(null);
        for (int id : new int[]{2, 3, 4, 5, 7}) {
            collect.collectBaike(collect.createCollectRequest(id), "test");
        }
        settle();
        MineFavoriteListNewActivity favourites = start(MineFavoriteListNewActivity.class, new Intent());
        PullToRefreshListView pull = (PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_scrollview);
        pull(pull, true);
        assertEquals(10, titles(pull).size());
        tap(pull, 0, R.id.mine_wish_item_delete);
        // Nine of the ten loaded rows remain; the server now has ten.
        idleUntil(() -> titles(pull).size() == 9);
        // The server's later pages moved up one place; the next page brings the eleventh.
        pull(pull, true);
        assertEquals("什么是紫砂泥料", titles(pull).get(9));
    }

    @Test
    public void listsNeedAValidSession() {
        // User 1 paired with user 2's token is a session the server refuses.
        loginAs(1, "s_token_u2");
        start(MineWishListActivity.class, new Intent());
        toastIs("登录已失效，请重新登录");

        // Clearing the preferences removes the session altogether, which gives a different error
        // from the refused one.
        MyApplication.getInstance().preferences.edit().clear().commit();
        MineFavoriteListNewActivity favourites = start(MineFavoriteListNewActivity.class, new Intent());
        toastIs(favourites.getString(R.string.client_data_error));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.relLay_empty_data).getVisibility());
        assertTrue(titles((PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_scrollview)).isEmpty());
    }
}
