/*
 * Runs the whole app once under Robolectric for a manual look at it. The test starts an ApiServer
 * on a free port and stores its address as the API base URL. It then resolves and opens the
 * launcher activity, shows every guide page and taps the visible last one, and opens each tab of
 * the screen that tap started. At every step, show prints the screen's visible texts and saves a
 * PNG of it.
 */
package com.valberex.valberex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.net.RequestManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part. Starts the stand-in server, points the app
 * at it, launches the manifest's launcher activity, follows the activities it starts, opens each
 * tab of the main screen, and prints and photographs every screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Touch mode matches a phone, so lists keep no focused selection that would change what is
        // drawn.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Port 0 lets the server take any free port, and baseUrl reports the one it got.
        ApiServer server = ApiServer.start(0);
        MyApplication app = MyApplication.getInstance();
        // commit writes synchronously, so the setting is in place before the first activity makes
        // a request.
        app.appSettings.edit().putString(RequestManager.KEY_API_BASE_URL, server.baseUrl()).commit();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the activity the manifest declares for MAIN and LAUNCHER, so the test follows
        // the manifest instead of naming an activity class.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Activity activity = open(Class.forName(launcher.activityInfo.name), launch);

        // The intro: show each page, tap the last one.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_guide);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppTestBase.settle();
            show(activity, "page" + (page + 1));
        }
        // ViewPager lays its pages side by side, so the child whose left edge equals the scroll
        // offset is the page on screen, here the last one. Only that page is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Robolectric records started activities instead of running them, so the next screen is
        // built by hand from the recorded intent.
        Intent next = shadowOf(activity).getNextStartedActivity();

        Activity main = open(Class.forName(next.getComponent().getClassName()), next);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.main_tabhost);
        // Tabs are clicked in index order, and each one is settled before its screen is captured.
        for (int tab = 0; tab < tabs.getTabWidget().getTabCount(); tab++) {
            tabs.getTabWidget().getChildTabViewAt(tab).performClick();
            AppTestBase.settle();
            show(main, "tab" + (tab + 1));
        }
        // Reached only when every step succeeds, since an exception skips it.
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so it has a window
        // with a laid-out decor view.
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        AppTestBase.settle();
        show(activity, "");
        return activity;
    }

    private static void show(Activity activity, String step) {
        // An empty step gives just the class's simple name, and a step such as "tab2" gives
        // "<SimpleName>-tab2", which also serves as the file name.
        String name = activity.getClass().getSimpleName() + (step.isEmpty() ? "" : "-" + step);
        System.out.println("=== " + name + " ===");
        View root = activity.getWindow().getDecorView();
        for (String text : AppTestBase.texts(root)) {
            System.out.println("    " + text);
        }
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is 0. NATIVE graphics mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory is relative to the process's working directory and is created if missing.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A write failure is rethrown unchecked so that it fails the run.
            throw new RuntimeException(e);
        }
    }
}
