// Stand-in for the Umeng social SDK's config (not served by any registry): no SSO handler is
// registered here, so every lookup answers null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SocializeConfig instance = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() {
        return instance;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
