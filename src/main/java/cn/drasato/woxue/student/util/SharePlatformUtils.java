/*
 * Parses the share JSON with Gson, joins its text fields into one message and sets it on the Umeng
 * share service for the "com.umeng.share" descriptor, opening the share panel when asked. Bad JSON
 * or a null result ends the call with nothing set.
 */
package cn.drasato.woxue.student.util;

import android.app.Activity;

import cn.drasato.woxue.student.bean.ShareJsonObj;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享：把 H5 页面给的分享内容（ShareJsonObj 的 JSON）交给分享服务
 */
public class SharePlatformUtils {

    /**
     * @param json     {"title","content","url","image"}
     * @param openShare 为 true 时随即打开分享面板
     */
    public static void initUmeng(String json, Activity activity, boolean openShare) {
        ShareJsonObj share;
        try {
            share = new Gson().fromJson(json, ShareJsonObj.class);
        } catch (JsonSyntaxException e) {
            // A JSON syntax error returns quietly, with no share content set.
            return;
        }
        if (share == null) {
            return;
        }
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        StringBuilder content = new StringBuilder();
        // Title, content and url are joined by line breaks, skipping null or empty ones: title
        // "A", no content and url "u" give "A\nu".
        for (String s : new String[]{share.title, share.content, share.url}) {
            if (s != null && !s.isEmpty()) {
                content.append(content.length() == 0 ? "" : "\n").append(s);
            }
        }
        controller.setShareContent(content.toString());
        if (openShare) {
            controller.openShare(activity, false);
        }
    }
}
