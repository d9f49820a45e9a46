/*
 * Shows the student's classes that have wrong questions in a sticky-header list, reloading them
 * when the static flag says something changed. onCreate wires the back button, the adapter and the
 * empty view, then calls getClassList. onResume reloads only while isChange is set and clears it
 * first, so each change causes one reload. getClassList shows the loading dialog, posts the access
 * token, checks Status and hands the Gson-parsed Data list to the adapter.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.WrongBookClassAdapter;
import cn.drasato.woxue.student.bean.WrongBookClassList;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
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

import org.json.JSONObject;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 学霸笔记（错题本）: the student's classes that have wrong questions, under 已开课 / 已结课 / 未开课;
 * a tap opens the class's lessons.
 */
@ContentView(R.layout.activity_wrong_book_class)
public class WrongBookClassActivity extends BaseActivity {

    /** 有错题被删除：回到本页时重新加载 */
    public static boolean isChange = false;

    @ViewInject(R.id.commom_left_btn)
    private View backBtn;
    @ViewInject(R.id.wrong_book_class_list)
    private StickyListHeadersListView listView;
    @ViewInject(R.id.wrong_book_class_empty)
    private TextView emptyView;

    private WrongBookClassAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.wrong_book);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace calls bracket the click; finish() between them closes this screen.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        adapter = new WrongBookClassAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // Cleared here because onResume follows onCreate, and a flag left set earlier would
        // otherwise trigger a second load right away.
        isChange = false;
        getClassList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isChange) {
            // Cleared before the request so a flag set again while it runs is kept for the next
            // resume.
            isChange = false;
            getClassList();
        }
    }

    private void getClassList() {
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        new HttpUtils().HttpRequestByPost(this, "", Constant.WrongBookClass, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first so the dialog closes on the error and exception paths too.
                mDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // Any Status other than "1" shows the server's Error text and leaves the list
                    // as it was.
                    if (!"1".equals(json.getString("Status"))) {
                        alert(json.getString("Error"));
                        return;
                    }
                    List<WrongBookClassList> data = new Gson().fromJson(json.getString("Data"),
                            new TypeToken<List<WrongBookClassList>>() {
                            }.getType());
                    // The empty text is set only after a successful load, so before that the empty
                    // view keeps its layout text.
                    emptyView.setText("还没有错题");
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A network failure just closes the dialog, with no message and no retry.
                mDialog.dismiss();
            }
        });
    }
}
