/*
 * Ties share calls to one Activity: share stores the content in the app-wide ShareHelper, and show
 * opens the chooser on the remembered Activity. Only the last Activity asked for is kept.
 */
package com.valberex.valberex.modules.share;

import android.app.Activity;

/**
 * Share for one Activity: share() sets the content and show() opens the chooser on that
 * Activity, through ShareHelper.
 */
public class ShareUtils {
    private static ShareUtils instance;

    private Activity activity;

    private ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ShareUtils getInstance(Activity activity) {
        // Compares by identity, so asking with another Activity replaces the instance and the
        // earlier Activity is no longer held here.
        if (instance == null || instance.activity != activity) {
            instance = new ShareUtils(activity);
        }
        return instance;
    }

    /**
     * The content lives in ShareHelper, not here, so a share call from any screen between share
     * and show changes what show sends.
     */
    public void share(String title, String content, String url, String imageUrl) {
        ShareHelper.getInstance().setShareContent(title, content, url, imageUrl);
    }

    public void show() {
        ShareHelper.getInstance().showShareBoard(activity);
    }
}
