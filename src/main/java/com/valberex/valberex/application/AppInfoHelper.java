/*
 * Lazily builds one shared helper bound to the application object and reads package details from
 * the platform package manager. getInstance creates the helper on first call, and the constructor
 * captures MyApplication.getInstance(), so the helper has to be created after the application
 * object exists. Each getter swallows lookup errors and returns a fallback string instead of
 * throwing.
 */
package com.valberex.valberex.application;

import android.content.Context;

import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;

public class AppInfoHelper {

    private static AppInfoHelper instance = null;
    protected static String TAG = "ApplicationManager";
    protected static Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);


    private float density = 0f;
    private Context context;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating a helper.
     */
    public static AppInfoHelper getInstance() {
        if (instance == null) {
            synchronized (AppInfoHelper.class) {
                if (instance == null) {
                    instance = new AppInfoHelper();
                }
            }
        }
        return instance;
    }

    private AppInfoHelper() {
        super();

        context = MyApplication.getInstance();

    }



    /**
     * Returns the installed versionName, or an empty string when the context is missing, the
     * lookup throws, or the name is null or empty.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            if (context != null) {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

                if (versionName == null || versionName.length() <= 0) {
                    versionName = "";
                }
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Unlike getVersionName, this fetches the application again on each call instead of using the
     * stored context, and falls back to the literal "noFindPackageName".
     */
    public String getPackageName() {
        String packageName = "noFindPackageName";
        try {
            if (MyApplication.getInstance() != null) {
                packageName = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).packageName;
            }
        } catch (Exception e) {
        }
        return packageName;
    }

}
