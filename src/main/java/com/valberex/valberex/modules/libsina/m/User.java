/*
 * Keeps only the user id from a users/show reply.
 */
package com.valberex.valberex.modules.libsina.m;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息 (users/show)
 */
public class User {
    public String id;

    /**
     * Returns null when the text is not a user JSON with an id.
     */
    public static User parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            User user = new User();
            // idstr is preferred, with id as the fallback read as text; for example, {"id":123}
            // gives "123".
            user.id = json.optString("idstr", json.optString("id"));
            // Empty means neither key was present.
            if (TextUtils.isEmpty(user.id)) {
                return null;
            }
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
