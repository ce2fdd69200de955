/*
 * Reads the current display metrics from an activity's resources and derives the screen width, the
 * density and a scale factor against a 360dp-wide design from them.
 */
package com.valberex.valberex.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static float getDensity(Activity activity) {
        return getDisplayMetrics(activity).density;
    }

    /** The screen width against the 360dp the layouts were drawn for. */
    public static float getScreenScale(Activity activity) {
        DisplayMetrics metrics = getDisplayMetrics(activity);
        // Dividing the pixel width by 360dp in pixels gives 1.0 on a screen exactly 360dp wide:
        // 1080 px at density 3.0 gives 1080 / 1080 = 1.0, and 1440 px at density 3.5 gives about
        // 1.14.
        return metrics.widthPixels / (360f * metrics.density);
    }
}
