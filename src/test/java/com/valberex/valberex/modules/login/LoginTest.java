/*
 * Tests signing in and resetting a password against the test server. logIn starts LoginActivity
 * with a given intent, types the phone and password, taps login and settles, then returns the
 * screen for checks on its toast, finishing and result. A successful login stores the user id,
 * token and head image in preferences and the login user in UserInfoStore. The reset tests request
 * an auth code, read it back from the server, and destroy the screen at the end so its countdown
 * stops.
 */
package com.valberex.valberex.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.event.SuccessResult;
import com.valberex.valberex.modules.login.v.ResetPasswordActivity;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.prefs.PrefsUtil;
import com.valberex.valberex.storage.UserInfoStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Sets the text of the view with the given id; it throws if that view is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static LoginActivity logIn(Intent intent, String phone, String password) {
        LoginActivity login = start(LoginActivity.class, intent);
        type(login, R.id.et_activity_login_phone, phone);
        type(login, R.id.et_activity_login_password, password);
        login.findViewById(R.id.btn_activity_login_loginbtn).performClick();
        settle();
        return login;
    }

    @Test
    public void loginFromTheMineTabStoresTheSessionAndShowsTheUser() {
        MainActivity main = start(MainActivity.class, new Intent());
        ((FragmentTabHost) main.findViewById(R.id.main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        // Tab 3 is the mine tab, and its not-logged-in header starts the login screen.
        main.findViewById(R.id.mine_head_no_login_tv).performClick();

        // Logs in with the intent the tab started; on success the screen finishes with result code
        // 986.
        LoginActivity login = logIn(shadowOf(main).getNextStartedActivity(), "13800000001", "123456");
        idleUntil(login::isFinishing);
        assertEquals(986, shadowOf(login).getResultCode());
        assertEquals("1", MyApplication.getInstance().userId);
        assertEquals("1", PrefsUtil.getString("is_user_id"));
        assertEquals("s_token_u1", PrefsUtil.getString("is_user_token"));
        // Only the end of the head image path is compared, so any prefix before it is accepted.
        assertTrue(PrefsUtil.getString("is_user_head").endsWith("/img/u1.png"));
        assertEquals("小麦", UserInfoStore.getLoginUser().user_name);
        // USER_CHANGED reached the tab, which still runs behind the login screen.
        settle();
        assertEquals("小麦", ((TextView) main.findViewById(R.id.mine_head_name_tv)).getText().toString());
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServersAnswer() {
        // A seven-digit phone fails the local phone check, and an empty password is refused before
        // any request.
        LoginActivity login = logIn(new Intent(), "1380000", "123456");
        toastIs(login.getString(R.string.login_phone_error));
        login = logIn(new Intent(), "13800000001", "");
        toastIs(login.getString(R.string.login_passwork_empty));

        // A wrong password reaches the server, whose message is shown. The screen stays open and
        // no login user is stored.
        login = logIn(new Intent(), "13800000001", "12345");
        toastIs("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(UserInfoStore.getLoginUser());

        login.findViewById(R.id.login_password_forget_tv).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The forgot-password link passes the typed phone on as reset_phone.
        assertEquals("13800000001", reset.getStringExtra("reset_phone"));
    }

    /**
     * EventBus subscriber that keeps the value of the last SuccessResult it receives. Its class
     * and onEvent are public so the bus can find and call them.
     */
    public static class Events {
        public String value;

        public void onEvent(SuccessResult result) {
            value = result.value;
        }
    }

    @Test
    public void resetPasswordChangesItOnTheServer() {
        // A short phone makes the code request fail locally with the phone-error toast.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent().putExtra("reset_phone", "138000"));
        reset.findViewById(R.id.reset_password_authcode_tv).performClick();
        settle();
        toastIs(reset.getString(R.string.login_phone_error));

        // Built through a controller so the test can later run pause, stop and destroy itself.
        ActivityController<ResetPasswordActivity> resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("reset_phone", "13800000001")).setup();
        reset = resetScreen.get();
        TextView codeButton = (TextView) reset.findViewById(R.id.reset_password_authcode_tv);
        codeButton.performClick();
        // Waits until the server has issued a code and the button shows a seconds countdown; the
        // button is disabled during the countdown.
        idleUntil(() -> server.authCodeFor("13800000001") != null && codeButton.getText().toString().endsWith("秒"));
        assertFalse(codeButton.isEnabled());
        String code = server.authCodeFor("13800000001");

        reset.findViewById(R.id.btn_activity_reset_password_btn).performClick();
        settle();
        toastIs(reset.getString(R.string.login_authcode_empty));
        // With no code typed, the submit is refused. A code with an extra digit is sent, and the
        // server answers with a wrong-code toast while the screen stays open.
        type(reset, R.id.et_activity_reset_password_authcode, code + "9");
        type(reset, R.id.et_activity_reset_new_password, "abc123");
        reset.findViewById(R.id.btn_activity_reset_password_btn).performClick();
        toastIs("验证码错误");
        assertFalse(reset.isFinishing());

        Events events = new Events();
        // Registered before the valid submit, so the SuccessResult posted on success is recorded.
        EventBus.getDefault().register(events);
        type(reset, R.id.et_activity_reset_password_authcode, code);
        reset.findViewById(R.id.btn_activity_reset_password_btn).performClick();
        idleUntil(reset::isFinishing);
        // As the system does once a screen has finished; onDestroy stops the countdown, which
        // would otherwise tick on into the next tests.
        resetScreen.pause().stop().destroy();
        EventBus.getDefault().unregister(events);
        assertEquals(SuccessResult.successCode, events.value);

        // The new password now logs in as user 1.
        idleUntil(logIn(new Intent(), "13800000001", "abc123")::isFinishing);
        assertEquals("1", MyApplication.getInstance().userId);
    }

    @Test
    public void leavingTheResetScreenStopsItsCountdown() throws InterruptedException {
        ActivityController<ResetPasswordActivity> reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("reset_phone", "13800000001")).setup();
        TextView codeButton = (TextView) reset.get().findViewById(R.id.reset_password_authcode_tv);
        codeButton.performClick();
        idleUntil(() -> codeButton.getText().toString().endsWith("秒"));
        // The screen is destroyed mid-countdown. The text captured afterwards must be unchanged
        // after 1.5 s of real time and another settle, long enough for a further tick to show if
        // the countdown were still running.
        reset.pause().stop().destroy();
        settle();
        String shown = codeButton.getText().toString();
        Thread.sleep(1500);
        settle();
        assertEquals(shown, codeButton.getText().toString());
    }
}
