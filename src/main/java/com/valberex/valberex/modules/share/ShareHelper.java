/*
 * Holds the content to share in one process-wide instance and sends it through the system share
 * chooser. Screens first call setShareContent, then showShareBoard builds an ACTION_SEND intent
 * from whatever was set last, so content set by another screen in between replaces it. A
 * WeiboShareManager is created on first request and kept for later calls.
 */
package com.valberex.valberex.modules.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valberex.valberex.modules.libsina.auth.WeiboShareManager;

/**
 * 分享: the screens set title, text, link and picture, then open the system share chooser.
 * One instance for the app, so the content set last is the one shared.
 */
public class ShareHelper {
    private static ShareHelper instance;

    private String title;
    private String content;
    private String url;
    private String imageUrl;

    private WeiboShareManager sinaHelper;

    /**
     * Synchronized so two threads asking at once cannot create two instances and split the stored
     * content.
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * All four values are replaced together, nulls included, so no field carries over from an
     * earlier share.
     */
    public void setShareContent(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * The text carries the content followed by the link; the picture goes as the stream.
     */
    public void showShareBoard(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title goes into both the subject and the title extras, so receiving apps that read
        // either one get it.
        intent.putExtra(Intent.EXTRA_TITLE, title);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            // Content Hi with a link gives Hi, a newline, then the link; with no content the link
            // stands alone, with no leading newline.
            text.append(text.length() > 0 ? "\n" : "").append(url);
        }
        // When both content and link are empty, the text extra is an empty string.
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(imageUrl)) {
            // No stream extra is added without a picture URL, so receiving apps get text only.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
        // The chooser is shown over the given activity, with the share title as its heading.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Hands on the registered Weibo share API, for screens that receive Weibo's share result.
     */
    public WeiboShareManager getSinaHelper() {
        // Created on first call and reused afterwards.
        if (sinaHelper == null) {
            sinaHelper = new WeiboShareManager();
        }
        return sinaHelper;
    }
}
