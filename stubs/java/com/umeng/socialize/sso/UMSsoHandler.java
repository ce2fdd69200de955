// Stand-in for the Umeng social SDK's SSO handler (not served by any registry): there is no
// sign-in in progress to finish here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
