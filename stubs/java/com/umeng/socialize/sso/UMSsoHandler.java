// Stand-in for the Umeng share SDK (share service): a platform's sign-in answer handler.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
