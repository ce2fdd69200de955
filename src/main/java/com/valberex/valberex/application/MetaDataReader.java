/*
 * Reads values from the application's manifest meta-data through a lazily created singleton bound
 * to the application object. getMetaString casts the raw value to String, and getChannelName trims
 * the value stored under the channel key.
 */
package com.valberex.valberex.application;

import android.content.Context;
import android.content.pm.PackageManager;

public class MetaDataReader {

    private static MetaDataReader instance = null;
    private Context context;

    /**
     * Synchronized on the class, so concurrent first calls create a single reader.
     */
    public synchronized static MetaDataReader getInstance() {
        if (instance == null) {

            instance = new MetaDataReader();
        }
        return instance;
    }

    private MetaDataReader() {
        context = MyApplication.getInstance();
    }

    /**
     * Returns null when the key is absent or the package lookup fails.
     */
    public Object getMetaData(String key) {
        Object result = null;
        try {
            result = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return result;
    }

    public String getChannelName() {
        return getMetaString("UMENG_CHANNEL").trim();
    }

    public String getMetaString(String key) {
        return (String) getMetaData(key);
    }
}
