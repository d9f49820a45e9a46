// Stand-in for the Umeng share SDK (share service). No share platform is installed here: openShare
// says so on screen and reports to its listener that nothing was shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    /** eCode given to the listener: nothing was shared. */
    public static final int NOTHING_SHARED = -1;

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        entity.shareContent = content;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        Toast.makeText(activity, "没有可分享的平台", Toast.LENGTH_SHORT).show();
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        openShare(activity, false);
        listener.onStart();
        listener.onComplete(null, NOTHING_SHARED, entity);
    }
}
