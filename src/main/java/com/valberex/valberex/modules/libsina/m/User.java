package com.valberex.valberex.modules.libsina.m;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息 (users/show)
 */
public class User {
    public String id;
    public String screen_name;
    public String profile_image_url;
    /** m 男, f 女, n 未知 */
    public String gender;

    /**
     * Returns null when the text is not a user JSON with an id.
     */
    public static User parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            User user = new User();
            user.id = json.optString("idstr", json.optString("id"));
            if (TextUtils.isEmpty(user.id)) {
                return null;
            }
            user.screen_name = json.optString("screen_name");
            user.profile_image_url = json.optString("profile_image_url");
            user.gender = json.optString("gender");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
