/*
 * Gathers the app's SharedPreferences access under two names, one for settings and one for user
 * data. Settings such as the debug flag live under app_setting. User name and picture are written
 * to app_userinfo with the same keys UserInfoStore reads. Writes use commit, so each write
 * finishes on the calling thread before the method returns.
 */
package com.valberex.valberex.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valberex.valberex.application.MyApplication;

/**
 * Preferences of the app: settings live in "app_setting", the logged-in user's session and
 * profile in "app_userinfo".
 */
public class PrefsUtil {

    public static final String APP_SETTING = "app_setting";
    public static final String APP_USERINFO = "app_userinfo";

    private static final String KEY_DEBUG = "is_debug";
    /**
     * These strings equal UserInfoStore's KEY_USER_NAME and KEY_USER_HEAD, so values written here
     * are read back there.
     */
    private static final String KEY_USER_NAME = "is_user_name";
    private static final String KEY_USER_HEAD = "is_user_head";

    public static SharedPreferences getPreferences(String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return MyApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean isDebugEnabled() {
        return getPreferences(APP_SETTING).getBoolean(KEY_DEBUG, false);
    }

    public static void setDebugEnabled(boolean enabled) {
        // commit writes synchronously and blocks the calling thread until the file is written.
        getPreferences(APP_SETTING).edit().putBoolean(KEY_DEBUG, enabled).commit();
    }

    /** Reads a value of the user's session and profile. */
    public static String getString(String key) {
        // Returns null when the key was never stored.
        return getPreferences(APP_USERINFO).getString(key, null);
    }

    public static void putString(String key, String value) {
        getPreferences(APP_USERINFO).edit().putString(key, value).commit();
    }

    /** Removes everything stored under the preferences name. */
    public static void remove(String name) {
        // Clears every key under that name; remove(APP_USERINFO) drops the stored user id, token,
        // name and picture together.
        getPreferences(name).edit().clear().commit();
    }

    public static void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public static void setUserPic(String userPic) {
        // setUserPic and saveUserHead write the same key, so whichever ran last wins.
        putString(KEY_USER_HEAD, userPic);
    }

    public static void saveUserHead(String userHead) {
        putString(KEY_USER_HEAD, userHead);
    }
}
