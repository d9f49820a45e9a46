/*
 * The screen works in three steps. On create, getTeachers fills the list. A row's callback calls
 * getShareData with that teacher's id, which stores content, shareUrl, teacherImgUrl and title in
 * fields and reveals the share panel. The share button then takes the text after "data=" in
 * shareUrl and calls postShare, which opens the share panel; when a platform reports code 200,
 * registerCallBack posts that data to the server. The fields carry state between these steps, and
 * a later teacher's share data overwrites the earlier one's.
 */
package cn.drasato.woxue.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.OldRecommendNewAdapter;
import cn.drasato.woxue.student.bean.OldRecommendNewItem;
import cn.drasato.woxue.student.bean.ShareJsonObj;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharePlatformUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

import org.json.JSONObject;

/**
 * 老带新推荐: 列出我的老师, "推荐" 取得该老师的分享内容, 分享按钮分享链接, 分享成功后告知服务器 (RegisterCallBack);
 * 返回首页, 活动说明.
 */
@ContentView(R.layout.activity_old_recommend_new)
public class OldRecommendNewActivity extends BaseActivity {
    @ViewInject(R.id.old_recommend_new_lv)
    ListView lv_teachers;
    @ViewInject(R.id.old_recommend_new_share_ll)
    LinearLayout ll_share;
    @ViewInject(R.id.old_recommend_new_share_title)
    TextView tv_shareTitle;

    /* 分享内容, 由 getShareData 填入 */
    String content;
    String shareUrl;
    String teacherImgUrl;
    String title;
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.old_recommend_new);
        findViewById(R.id.old_recommend_new_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Until getShareData has succeeded at least once, these checks make the button do
                // nothing.
                if (content != null && shareUrl != null && !shareUrl.equals("") && teacherImgUrl != null && title != null) {
                    // For "...?data=abc" this yields "abc". If "data=" is absent, indexOf gives
                    // -1, and -1 + 5 = 4, so the substring starts at index 4 of the whole URL.
                    data = shareUrl.substring(shareUrl.indexOf("data=") + "data=".length());
                    // Passing false makes postShare open the share panel itself and listen for the
                    // result.
                    postShare(content, shareUrl, teacherImgUrl, title, data, false);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        findViewById(R.id.old_recommend_new_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent it = new Intent(OldRecommendNewActivity.this, MainActivity.class);
                startActivity(it);
                // finish removes this screen after the main screen has been started.
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        findViewById(R.id.old_recommend_new_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                // The page is a local asset; "Type" is passed to WebViewActivity as it stands.
                bundle.putString("UrlString", "file:///android_asset/activity_desctription.html");
                bundle.putString("Type", "2");
                Intent it = new Intent(OldRecommendNewActivity.this, WebViewActivity.class);
                it.putExtras(bundle);
                startActivity(it);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        getTeachers();
    }

    /**
     * 请求可推荐的老师列表
     */
    private void getTeachers() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        // The loading dialog is shown here, and both callbacks dismiss it, so it closes on success
        // and on failure alike.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.RecommendTeacherList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    // The reply is an object whose "List" array is turned back into text and
                    // parsed by Gson. Any parse error is only printed, and the list stays empty.
                    List<OldRecommendNewItem> list = new Gson().fromJson(new JSONObject(response).getJSONArray("List").toString(),
                            new TypeToken<List<OldRecommendNewItem>>() {
                            }.getType());
                    lv_teachers.setAdapter(new OldRecommendNewAdapter(OldRecommendNewActivity.this, list,
                            new OldRecommendNewAdapter.OldRecommendNewClickCallBack() {
                                @Override
                                public void clickCallBack(View v, String userId) {
                                    // The adapter passes the tapped row's userId, so the share
                                    // data always belongs to the last teacher tapped.
                                    getShareData(userId);
                                }
                            }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 取得推荐该老师的分享内容
     */
    void getShareData(String userId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("userId", userId);
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.RecommendShareData, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString returns "" when "Status" is absent, so such a reply counts as a
                    // failure and alerts its Error text, which may be empty.
                    if (!"1".equals(obj.optString("Status"))) {
                        alert(obj.optString("Error"));
                        return;
                    }
                    // getString throws on a missing key. Fields assigned before the throw keep
                    // their new values, while later ones keep old values; for example, a reply
                    // without "title" updates the first three but does not reveal the panel.
                    content = obj.getString("content");
                    shareUrl = obj.getString("shareUrl");
                    teacherImgUrl = obj.getString("teacherImgUrl");
                    title = obj.getString("title");
                    tv_shareTitle.setText(title);
                    // The panel stays hidden until the first successful reply.
                    ll_share.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 打开分享面板; 分享成功后把链接中的 data 报给服务器
     */
    void postShare(String content, String url, String imgUrl, String title, final String data, boolean openAtOnce) {
        ShareJsonObj share = new ShareJsonObj();
        share.title = title;
        share.content = content;
        share.url = url;
        // initUmeng receives the share JSON and the openAtOnce flag. With true, this method
        // returns right after, so the result listener and the server report are attached only in
        // the false mode.
        SharePlatformUtils.initUmeng(new Gson().toJson(share), this, openAtOnce);
        if (openAtOnce) {
            return;
        }
        // The listener below is the only path to registerCallBack.
        UMServiceFactory.getUMSocialService("com.umeng.share").openShare(this, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only result code 200 triggers the report; a cancelled or failed share sends
                // nothing.
                if (eCode == 200) {
                    registerCallBack(data);
                }
            }
        });
    }

    private void registerCallBack(String data) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("data", data);
        // Both callbacks are empty, so the report's outcome is neither checked nor shown.
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.RegisterCallBack, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
