package cn.drasato.woxue.student.activity;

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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

import org.json.JSONObject;

/**
 * 老带新推荐: 列出我的老师, "推荐" 取得该老师的分享内容 ($1), 分享按钮分享链接 ($2), 分享成功后告知服务器 (RegisterCallBack);
 * 返回首页 ($3), 活动说明 ($4).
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
        findViewById(R.id.old_recommend_new_share).setOnClickListener(new OldRecommendNewActivity$2(this));
        findViewById(R.id.old_recommend_new_home).setOnClickListener(new OldRecommendNewActivity$3(this));
        findViewById(R.id.old_recommend_new_rules).setOnClickListener(new OldRecommendNewActivity$4(this));
        getTeachers();
    }

    /**
     * 请求可推荐的老师列表
     */
    private void getTeachers() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.RecommendTeacherList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    List<OldRecommendNewItem> list = new Gson().fromJson(new JSONObject(response).getJSONArray("List").toString(),
                            new TypeToken<List<OldRecommendNewItem>>() {
                            }.getType());
                    lv_teachers.setAdapter(new OldRecommendNewAdapter(OldRecommendNewActivity.this, list,
                            new OldRecommendNewActivity$1(OldRecommendNewActivity.this)));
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
                    if (!"1".equals(obj.optString("Status"))) {
                        alert(obj.optString("Error"));
                        return;
                    }
                    content = obj.getString("content");
                    shareUrl = obj.getString("shareUrl");
                    teacherImgUrl = obj.getString("teacherImgUrl");
                    title = obj.getString("title");
                    tv_shareTitle.setText(title);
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
        SharePlatformUtils.initUmeng(new Gson().toJson(share), this, openAtOnce);
        if (openAtOnce) {
            return;
        }
        UMServiceFactory.getUMSocialService("com.umeng.share").openShare(this, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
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
