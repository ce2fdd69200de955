/*
 * Opens a URL in WebViewActivity after filling in the user id and token placeholders through
 * UrlUtils. If the URL needs an id or token that the session lacks, the session is cleared and
 * login is started with request code 987 instead, so nothing is opened. An empty URL does nothing.
 */
package com.valberex.valberex.modules.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.modules.common.v.WebViewActivity;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.util.UrlUtils;
import com.valberex.valberex.widget.ToastUtil;

public class UrlOpener {
	
	/**
	 * Created lazily on the first login prompt and reused afterwards.
	 */
	private LoginLauncher loginLauncher;
	private LoginLauncher getLoginLauncher() {
		if (null == loginLauncher) {
			loginLauncher = new LoginLauncher();
		}
		return loginLauncher;
	}

	
	public void open(Activity activity, String url) {
		open(activity,url,"");
	}
	public void open(Activity activity, String url,String iconUrl) {
		open(activity,url,iconUrl,null);
	}
	/**
	 * The id check runs first, so a URL holding both markers with no user id takes that branch.
	 * When a fragment is given, it is handed to the login launcher and it starts the web activity
	 * itself.
	 */
	public void open(Activity activity, String url, String iconUrl, Fragment fragment) {
		if(!TextUtils.isEmpty(url)) {
			if(url.contains("[WiFiBLWID]") && UserSession.getInstance().getUserId() <= 0) {
				//need to check user id,but user is not exist
				UserSession.clear();
				getLoginLauncher().startLogin(activity, iconUrl, 987, fragment);
				ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
			} else if(url.contains("[WiFiBLTOKEN]") && TextUtils.isEmpty(UserSession.getInstance().getToken())) {
				//need to check user token,but user is not exist
				UserSession.clear();
				getLoginLauncher().startLogin(activity, iconUrl, 987, fragment);
				ToastUtil.showToast(MyApplication.getInstance(), R.string.user_need_login);
			} else {
				//more important modify the url with the user id or user token
				url = UrlUtils.replaceWifiId(url);
				url = UrlUtils.replaceWifiToken(url);
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("loadUrl", url);
				if(null != fragment){
					fragment.startActivity(intent);
				} else {
					activity.startActivity(intent);
				}
			}
		}
	}
}
