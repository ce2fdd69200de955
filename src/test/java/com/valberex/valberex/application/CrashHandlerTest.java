/*
 * Checks that CrashHandler, once it is the default uncaught-exception handler, writes a crash with
 * its thread name to a trace file under external storage and then passes the same exception to the
 * handler it replaced.
 */
package com.valberex.valberex.application;

import android.os.Environment;

import com.valberex.valberex.cache.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsWrittenToTheTraceFileAndHandedOn() throws Exception {
        // The current default is saved and restored in finally, so later tests run with the
        // handler that was installed before this one.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array, because a lambda cannot assign a local variable.
        Throwable[] handedOn = new Throwable[1];
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
            // As MyApplication installs it: built while the previous handler is the default.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            IllegalStateException boom = new IllegalStateException("boom");
            // The thread gets a distinct name so the trace can be checked for it.
            Thread worker = new Thread(() -> {
                throw boom;
            }, "worker-7");
            worker.start();
            // The uncaught handler runs on the worker before it ends, so after join both the trace
            // file and handedOn are complete.
            worker.join();

            // assertSame requires the very same exception object to be passed on, not a wrapper
            // around it.
            assertSame(boom, handedOn[0]);
            // The file is named after the package name from StoragePaths.AppInfo, with
            // "_trace.txt" appended, in the root of external storage.
            File trace = new File(Environment.getExternalStorageDirectory(), StoragePaths.AppInfo.packageName + "_trace.txt");
            String text = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("java.lang.IllegalStateException: boom") && text.contains("worker-7"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
