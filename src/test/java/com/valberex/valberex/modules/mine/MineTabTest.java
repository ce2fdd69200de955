/*
 * Tests of the mine tab on the main screen. With a session it shows the user's name, and its rows
 * open the wish list, the favourites and a web order page. Its setting row logs out; after that,
 * each row opens the login screen instead. The main field holds the screen so the opens helper can
 * click a row and read what it started.
 */
package com.valberex.valberex.modules.mine;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.login.LoginActivity;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.modules.mine.v.MineFavoriteListNewActivity;
import com.valberex.valberex.modules.mine.v.MineWishListActivity;
import com.valberex.valberex.prefs.PrefsUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends AppTestBase {

    /**
     * Set once per test and read by opens.
     */
    private MainActivity main;

    private String opens(int row) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Screens inside the app give a component class; the web order page has none, so its
        // action and data are returned instead.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    @Test
    public void loggedInTheTabShowsTheUserOpensItsScreensAndLogsOut() {
        loginAs(2, "s_token_u2");
        // The header shows this stored name.
        PrefsUtil.setUserName("稻米");
        main = start(MainActivity.class, new Intent());
        ((FragmentTabHost) main.findViewById(R.id.main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        assertEquals("稻米", ((TextView) main.findViewById(R.id.mine_head_name_tv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.mine_head_no_login_tv).getVisibility());
        assertEquals(MineWishListActivity.class.getName(), opens(R.id.mine_main_wish_rl));
        assertEquals(MineFavoriteListNewActivity.class.getName(), opens(R.id.mine_main_favorite_rl));
        assertEquals(Intent.ACTION_VIEW + " http://h5.m.taobao.com/mlapp/mytaobao.html#mlapp-mytaobao", opens(R.id.mine_main_taobao_order_rl));

        // On this tab the setting row logs out. The session id and token are cleared, and the
        // logged-out header comes back.
        main.findViewById(R.id.mine_main_setting_rl).performClick();
        assertEquals("", MyApplication.getInstance().userId);
        assertNull(PrefsUtil.getString("is_user_token"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_head_no_login_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_main_setting_rl).getVisibility());
        // Without a session each row opens the login screen.
        assertEquals(LoginActivity.class.getName(), opens(R.id.mine_main_wish_rl));
        assertEquals(LoginActivity.class.getName(), opens(R.id.mine_main_favorite_rl));
        assertEquals(LoginActivity.class.getName(), opens(R.id.mine_head_no_login_tv));
    }
}
