/*
 * Records any uncaught exception in a text file on external storage, then hands it to the handler
 * that was installed before this one. Each entry is the device model and the formatted time,
 * followed by the stack trace, the thread name and the thread string. Entries are appended to
 * "<packageName>_trace.txt" at the root of external storage.
 */
package com.valberex.valberex.application;

import android.os.Build;
import android.os.Environment;

import com.valberex.valberex.cache.StoragePaths;
import com.valberex.valberex.util.DateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static String TAG = "AppExceptionHandler";

    /**
     * Read at construction, before setupCrashHandler installs this object, so it holds the
     * previous handler; delegating to it keeps the platform's normal crash handling.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    }

    /**
     * Prints the trace to stderr, renders it into a string for the file, writes the file, and only
     * then delegates.
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);

        writeLog(sw.toString() + "\n" + thread.getName() + "\n"
                + thread.toString(), Environment.getExternalStorageDirectory()
                .getPath()
                + File.separator
                + StoragePaths.AppInfo.packageName + "_trace.txt");
        defaultHandler.uncaughtException(thread, ex);
    }

    protected void writeLog(String logContent, String path) {

        try {
            String sdState = Environment.getExternalStorageState();
            // Writes in every state except MEDIA_UNMOUNTED; a failed write is caught below and
            // only printed.
            if (!sdState.equals(Environment.MEDIA_UNMOUNTED)) {
                File myFile = new File(path);

                // Append mode keeps traces from earlier crashes in the same file.
                FileWriter fw = new FileWriter(myFile, true);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(Build.MODEL + " | "
                        + DateUtils.formatDate(new Date(System.currentTimeMillis()))
                        + "\n");
                bw.write(logContent);
                bw.flush();
                bw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
