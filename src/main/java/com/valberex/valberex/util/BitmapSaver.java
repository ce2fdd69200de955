/*
 * Saves a bitmap as a JPEG file under the external storage root, creating missing folders first,
 * and reports success as a boolean instead of throwing.
 */
package com.valberex.valberex.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /** Writes the bitmap as a JPEG to path under external storage; returns whether it was written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // path is relative to the external storage root, so a path a/b.jpg lands in folder a
        // there.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        File dir = file.getParentFile();
        // A parent folder that is missing and cannot be created ends the save with false before
        // any file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 90 of 100; the result is whether compress reports that it wrote the
                // image.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally, so the file handle is released even if compress throws; an
                // IOException while closing also yields false.
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
