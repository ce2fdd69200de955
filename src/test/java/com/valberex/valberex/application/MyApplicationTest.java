/*
 * Checks the setup done by the application's onCreate: the crash handler, the two preference files
 * held as fields, the image loader and the replaced monospace typeface.
 */
package com.valberex.valberex.application;

import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateInstallsCrashHandlerPreferencesImageLoaderAndFont() {
        // Robolectric creates the application and runs its onCreate before each test, so the
        // checks see the result of that startup.
        MyApplication app = MyApplication.getInstance();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // getSharedPreferences returns the same cached object for a name, so assertSame shows that
        // each field holds that file's instance. 0 is MODE_PRIVATE.
        assertSame(app.getSharedPreferences("app_setting", 0), app.appSettings);
        assertSame(app.getSharedPreferences("app_userinfo", 0), app.userInfoSettings);
        assertTrue(ImageLoader.getInstance().isInited());
        // FontUtil replaced the system monospace face with the app's font asset.
        assertNotSame(Typeface.create("monospace", Typeface.NORMAL), Typeface.MONOSPACE);
    }
}
