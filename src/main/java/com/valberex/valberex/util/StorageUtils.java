/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.valberex.valberex.util;

import android.os.Environment;

public class StorageUtils {

    public static boolean isSdCardAvailable() {
        // MEDIA_MOUNTED excludes the read-only mounted state, so read-only storage counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
