// Stand-in for the Umeng share SDK (share service): no sign-in platform is set up here, so there is
// no SSO handler for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
