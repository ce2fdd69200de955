/*
 * Tests how UrlOpener routes a web address. With a stored session it fills the [WiFiBLWID] and
 * [WiFiBLTOKEN] placeholders and starts WebViewActivity, passing the result in the loadUrl extra.
 * Without a session it starts LoginActivity for a result with request code 987 and shows the
 * need-login toast.
 */
package com.valberex.valberex.modules.common;

import android.content.Intent;
import android.webkit.WebView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.common.helper.UrlOpener;
import com.valberex.valberex.modules.common.v.WebViewActivity;
import com.valberex.valberex.modules.login.LoginActivity;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.prefs.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UrlOpenerTest extends AppTestBase {

    /**
     * Both placeholders appear, so opening this page needs both the user id and the token.
     */
    private static final String PAGE = "http://m.app.example/h5/sign?uid=[WiFiBLWID]&token=[WiFiBLTOKEN]";

    @Test
    public void aPageOpensInTheWebViewWithTheUsersIdAndToken() {
        loginAs(2, "s_token_u2");
        MainActivity main = start(MainActivity.class, new Intent());
        new UrlOpener().open(main, PAGE);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.app.example/h5/sign?uid=2&token=s_token_u2", page.getStringExtra("loadUrl"));

        WebViewActivity web = start(WebViewActivity.class, page);
        // The web screen loads exactly the loadUrl extra. Started with no extra, it shows the
        // data-transmission-error toast instead.
        assertEquals(page.getStringExtra("loadUrl"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        start(WebViewActivity.class, new Intent());
        toastIs("数据传输错误");
    }

    @Test
    public void withoutTheSessionThePageAsksForLoginFirst() {
        MainActivity main = start(MainActivity.class, new Intent());
        new UrlOpener().open(main, PAGE);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(987, login.requestCode);
        settle();
        toastIs(main.getString(R.string.user_need_login));

        // An id without its token is not enough for a page that needs the token.
        PrefsUtil.putString("is_user_id", "2");
        new UrlOpener().open(main, "http://m.app.example/h5/sign?token=[WiFiBLTOKEN]");
        // Only the id is stored, so the token placeholder cannot be filled and the login request
        // with code 987 is started again.
        assertEquals(987, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }
}
