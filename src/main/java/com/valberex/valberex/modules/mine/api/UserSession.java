/*
 * Lazily created single instance that reads the current user's id and token from preferences on
 * each call instead of caching them.
 */
package com.valberex.valberex.modules.mine.api;

import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.prefs.PrefsUtil;

public class UserSession {
	private static UserSession instance;
	
	public static UserSession getInstance() {
		if (instance == null) {
			synchronized (UserSession.class) {
				if (instance == null) {
					instance = new UserSession();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取用户的ID
	 */
	public int getUserId() {
		// An empty or missing value gives 0, and a non-numeric stored value makes parseInt throw
		// NumberFormatException.
		String userId = PrefsUtil.getString("is_user_id");
		if (TextUtils.isEmpty(userId)) { return 0; }
		return Integer.parseInt(userId);
	}
	
	/**
	 * 获取用户Token
	 */
	public String getToken() {
		return PrefsUtil.getString("is_user_token");
	}
	
	/**
	 * 清除session内容
	 */
	public static void clear() {
		// This removes only the app_userinfo key and blanks the application's userId. The
		// is_user_id and is_user_token keys read above are left in place.
		PrefsUtil.remove("app_userinfo");
		MyApplication.getInstance().userId = "";
	}

}
