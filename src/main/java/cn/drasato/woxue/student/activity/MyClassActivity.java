/*
 * Loads the signed-in student's classes once, when the screen is created. It posts the stored
 * access token, app id and user id to the class endpoint. The success callback parses the reply as
 * a JSON array of MyClassList and hands it to MyClassAdapter for the sticky-header list. A reply
 * that is not such an array is read as an object carrying an "Error" text. Any other reply shows
 * the generic network error.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.MyClassAdapter;
import cn.drasato.woxue.student.bean.MyClassList;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 我的班级: the student's classes under 已开课 / 未开课 / 已结课; a class opens its messages.
 */
@ContentView(R.layout.activity_my_class)
public class MyClassActivity extends BaseActivity {

    @ViewInject(R.id.my_class_list)
    StickyListHeadersListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.me_my_class);
        RequestParams params = new RequestParams();
        // Missing preferences are sent as empty strings rather than leaving the parameter out.
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("appId", Constant.AppId);
        params.addBodyParameter("userId", SharedPreferencesUtils.getPrefString(this, "USERID", ""));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.MyClass, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "myClass=" + result);
                        try {
                            // The TypeToken keeps the element type, so Gson builds MyClassList
                            // objects rather than generic maps. A reply that is a JSON object
                            // rather than an array makes Gson throw a JsonParseException, which
                            // sends control to the catch below.
                            ArrayList<MyClassList> lists = new Gson().fromJson(result,
                                    new TypeToken<ArrayList<MyClassList>>() {
                                    }.getType());
                            listView.setAdapter(new MyClassAdapter(MyClassActivity.this, lists));
                        } catch (JsonParseException e) {
                            // not a class list: the server's refusal (e.g. signed out)
                            try {
                                // getString throws JSONException when the reply is not a JSON
                                // object or has no "Error" key, and that falls through to the
                                // generic message.
                                alert(new JSONObject(result).getString("Error"));
                            } catch (JSONException e1) {
                                alert(getString(R.string.net_error));
                            }
                        }
                    }

                    // The failure callback does nothing, so the list simply stays empty.
                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
    }
}
