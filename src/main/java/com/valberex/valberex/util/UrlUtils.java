/*
 * Builds image URLs with a size suffix and fills the user's id and token into URL templates,
 * taking both values from the UserSession singleton.
 */
package com.valberex.valberex.util;

import android.text.TextUtils;

import com.valberex.valberex.modules.mine.api.UserSession;

public class UrlUtils {

    /** Asks the image host for a picture scaled to width x height; 0 keeps the original size. */
    public static String buildImgUrl(String url, int width, int height) {
        // An empty url, or any width or height of zero or less, returns url unchanged with no
        // suffix.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        // For example, "a.jpg" with width 200 and height 100 becomes "a.jpg@100h_200w_1e", with
        // the height written before the width.
        return url + "@" + height + "h_" + width + "w_1e";
    }

    public static String replaceWifiId(String url) {
        // replace substitutes every occurrence of the placeholder, not only the first.
        return url.replace("[WiFiBLWID]", String.valueOf(UserSession.getInstance().getUserId()));
    }

    public static String replaceWifiToken(String url) {
        return url.replace("[WiFiBLTOKEN]", UserSession.getInstance().getToken());
    }
}
