/*
 * Saves a login response into the app_userinfo preferences and rebuilds it later. The presence of
 * a stored user id marks someone as logged in. Name and picture go through PrefsUtil's setters,
 * whose keys match the constants here, so every field reads back under the same key.
 */
package com.valberex.valberex.storage;

import android.text.TextUtils;

import com.valberex.valberex.modules.login.m.LoginResponse;
import com.valberex.valberex.prefs.PrefsUtil;

/**
 * Stores and reads the logged-in user's session (user id, token, name and picture).
 */
public class UserInfoStore {

    public static final String KEY_USER_ID = "is_user_id";
    public static final String KEY_USER_TOKEN = "is_user_token";
    public static final String KEY_USER_NAME = "is_user_name";
    public static final String KEY_USER_HEAD = "is_user_head";

    public static String getValue(String key) {
        return PrefsUtil.getString(key);
    }

    public static void saveLoginUser(LoginResponse user) {
        // The id is stored as decimal text, which getLoginUser parses back.
        PrefsUtil.putString(KEY_USER_ID, String.valueOf(user.user_id));
        // A null field is stored as absent, because SharedPreferences treats putString with null
        // as a remove, and it reads back as null.
        PrefsUtil.putString(KEY_USER_TOKEN, user.s_token);
        PrefsUtil.setUserName(user.user_name);
        PrefsUtil.saveUserHead(user.user_pic);
    }

    /** Returns the stored user, or null when nobody is logged in. */
    public static LoginResponse getLoginUser() {
        String userId = getValue(KEY_USER_ID);
        // An absent or empty id means logged out, even when the other keys still hold values.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        LoginResponse user = new LoginResponse();
        // Parses what saveLoginUser stored, for example the text 42 becomes user_id 42.
        user.user_id = Integer.parseInt(userId);
        user.s_token = getValue(KEY_USER_TOKEN);
        user.user_name = getValue(KEY_USER_NAME);
        user.user_pic = getValue(KEY_USER_HEAD);
        return user;
    }
}
