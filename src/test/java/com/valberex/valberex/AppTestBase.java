/*
 * Base class for the app's Robolectric tests. It owns a fresh ApiServer per test and keeps a set
 * of the app's Volley requests that are queued and not yet finished, filled by a listener on
 * RequestManager's queue. settle and idleUntil drive the main looper until that set stays empty or
 * until a condition holds, which lets tests wait for server replies delivered from background
 * threads. Helpers for starting activities, logging in, reading screen texts and simulating drags
 * build on those two.
 */
package com.valberex.valberex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.pulltorefresh.library.PullToRefreshBase;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.login.m.LoginResponse;
import com.valberex.valberex.net.RequestManager;
import com.valberex.valberex.storage.UserInfoStore;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server for each test and points the app at it through the
 * api_base_url setting, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced in each test by startServer, and reassigned by tests that restart the server.
     */
    protected ApiServer server;

    /** Requests of the app's queue that are queued and not yet delivered or cancelled. */
    private static final Set<Object> requestsInFlight = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * The queue that already has a listener, remembered so that only one listener is ever added
     * per queue.
     */
    private static RequestQueue watchedQueue;

    @Before
    public void startServer() throws Exception {
        // As on a phone, the screens start in touch mode (lists keep no selection).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        server = ApiServer.start(0);
        MyApplication.getInstance().appSettings.edit()
                .putString(RequestManager.KEY_API_BASE_URL, server.baseUrl()).commit();
        // Clears entries left from an earlier test, so settle does not wait on requests that will
        // never finish.
        requestsInFlight.clear();
        RequestQueue queue = requestQueue();
        // The queue is read by reflection each time. A new listener is added only when the queue
        // object has changed.
        if (queue != watchedQueue) {
            watchedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    requestsInFlight.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    requestsInFlight.remove(request);
                }
            });
        }
    }

    @After
    public void stopServer() {
        // The request queue outlives the test: nothing of this test may reach the next one.
        watchedQueue.cancelAll(request -> true);
        server.stop();
    }

    private static RequestQueue requestQueue() throws Exception {
        // requestQueue is a private field of the RequestManager singleton, so it is read by
        // reflection.
        java.lang.reflect.Field field = RequestManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        return (RequestQueue) field.get(RequestManager.getInstance());
    }

    /** Runs the main looper until done holds (replies arrive on background threads). */
    public static void idleUntil(BooleanSupplier done) {
        // Ten seconds in wall-clock time. Reaching it fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs every task posted to the main looper so far, including replies that
            // background threads have handed over.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The pause gives network and Volley threads time to post their results between
                // rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Lets pending work finish: runs the main looper until no request is in flight and it has
     * stayed quiet for a few rounds (a reply may start the next request of a chain).
     */
    public static void settle() {
        // quiet counts consecutive rounds with no request in flight. It goes back to 0 whenever
        // one is in flight, so a reply that starts another request keeps the loop going.
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        try {
            // Five quiet rounds of about 20 ms each are needed. Unlike idleUntil, reaching the 10
            // second limit returns silently instead of failing.
            while (quiet < 5 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                quiet = requestsInFlight.isEmpty() ? quiet + 1 : 0;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the activity through setup and then settles, so any requests its screens made on
     * start have been answered.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** Stores the session of a user of the data file, as a successful login does. */
    protected static void loginAs(int userId, String token) {
        // Only the id and the token are set. Every other field of the saved LoginResponse keeps
        // its default.
        LoginResponse user = new LoginResponse();
        user.user_id = userId;
        user.s_token = token;
        UserInfoStore.saveLoginUser(user);
        // The application's userId field also gets the id, as a string.
        MyApplication.getInstance().userId = String.valueOf(userId);
    }

    /** Every visible text under root, in layout order. */
    public static List<String> texts(View root) {
        // Collects texts depth first in child order, so a parent's text comes before its
        // children's texts and earlier siblings come before later ones.
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Anything not VISIBLE, whether INVISIBLE or GONE, is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, so button labels are included. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A finger dragged dy pixels down (dy > 0, a pull to refresh) or up across the view. */
    public static void drag(View view, float dy) {
        // The finger starts 10 px from the top for a downward drag and 10 px from the bottom for
        // an upward one, at the horizontal centre. On a view 400 px high, dy = -300 starts at y =
        // 390 and ends at y = 90.
        drag(view, view.getWidth() / 2f, dy > 0 ? 10 : view.getHeight() - 10, 0, dy);
    }

    /** A finger put down at (x, y) on the view and moved dx and dy pixels in ten steps. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        // All events share one down time. The moves are 10 ms apart, and the up comes at 120 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i moves the finger i/10 of the way, so dy = 300 gives steps of 30 px and the
            // tenth move already reaches the end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Pulls a list or grid down at its top (atTop) or up at its end; waits until the refresh ends. */
    public static void pull(PullToRefreshBase<? extends AbsListView> view, boolean atTop) {
        AbsListView list = view.getRefreshableView();
        // Selecting the first or last row puts the list at that edge, where the pull-to-refresh
        // view accepts a pull. settle lets the list lay out before the drag.
        list.setSelection(atTop ? 0 : list.getCount() - 1);
        settle();
        drag(view, atTop ? 300 : -300);
        // Waits until the refresh is over, then settles again, since replies and follow-up
        // requests may still be pending.
        idleUntil(() -> !view.isRefreshing());
        settle();
    }

    /** Waits for the toast (ToastUtil shows it from another thread). */
    public static void toastIs(String text) {
        // Fails after the 10 second limit if the latest toast never equals text.
        idleUntil(() -> text.equals(lastToast()));
    }

    protected static String lastToast() {
        // Returns the text of the most recent toast shown in this test, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
