/*
 * Builds one Intent to LoginActivity with no extras. requestCode comes back with the result, so
 * the caller can tell this launch apart.
 */
package com.valberex.valberex.modules.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valberex.valberex.modules.login.LoginActivity;

/**
 * Opens the login screen for a result. With a fragment the result goes to the fragment's
 * onActivityResult, else to the activity's.
 */
public class LoginLauncher {

	/**
	 * iconUrl is the caller's marker for the page to come back to; the login screen does not read
	 * it, so it is not passed on.
	 */
	public void startLogin(Activity activity, String iconUrl, int requestCode, Fragment fragment) {
		Intent intent = new Intent(activity, LoginActivity.class);
		// The result reaches the fragment only if it was started through the fragment. activity is
		// still needed to build the Intent.
		if (null != fragment) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
