/*
 * Loads a font from the assets and writes it by reflection into one of Typeface's static fields.
 * Every later lookup of that field then returns the app's font.
 */
package com.valberex.valberex.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontUtil {

    /**
     * Replaces the system default typeface named by staticTypefaceFieldName (e.g. "MONOSPACE") with
     * the font asset, so that views asking for that typeface get the app's font.
     */
    public static void setFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // The asset is loaded before the field lookup, so a wrong field name still costs one font
        // load.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            // getDeclaredField looks only at fields declared in Typeface itself, and the name must
            // match exactly.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The receiver is null because the field is static. If the lookup or the write fails,
            // the trace is printed and the system face stays as it was.
            field.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
