/*
 * Reads the device's ANDROID_ID setting through the application singleton's content resolver, so
 * MyApplication must already be created when this is called.
 */
package com.valberex.valberex.util;

import android.provider.Settings;

import com.valberex.valberex.application.MyApplication;

public class DeviceUtil {

    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
