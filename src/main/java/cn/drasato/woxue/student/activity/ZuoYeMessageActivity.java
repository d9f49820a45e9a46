/*
 * Shows the homework messages not yet cleared in a RecyclerView, fetched once when the screen
 * opens. The response is parsed twice: MsgList through Gson into alerts, and the whole result
 * through MessageItemEntity.getListFromJSON into message entities. The adapter takes both, and the
 * empty text or a no-more footer is chosen by whether there are alerts. The clear button empties
 * the adapter and the view at once, then calls clearHomeWorkAlertMessage.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.ZuoYeMessageListAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.ZuoYeMsgAlertItem;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业消息: the homework messages not yet cleared, each opening its homework; 清空 clears them.
 */
@ContentView(R.layout.activity_zuoye_message)
public class ZuoYeMessageActivity extends BaseActivity {

    @ViewInject(R.id.zuoye_message_list)
    RecyclerView recyclerView;
    @ViewInject(R.id.zuoye_no_message)
    TextView tvNoZuoYeMsg;

    ZuoYeMessageListAdapter zuoYeMessageListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.zuoye_message);
        // Starts with an empty list, so nothing shows until the response arrives.
        zuoYeMessageListAdapter = new ZuoYeMessageListAdapter(new ArrayList<ZuoYeMsgAlertItem>(), this);
        recyclerView.setAdapter(zuoYeMessageListAdapter);
        findViewById(R.id.zuoye_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The list and view are cleared before the server request, so the screen empties
                // even if that request fails.
                zuoYeMessageListAdapter.clearZuoYeMsgList();
                zuoYeMessageListAdapter.removeFootView1();
                tvNoZuoYeMsg.setVisibility(View.VISIBLE);
                clearHomeWorkAlertMessage();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Requested once per onCreate; returning to this screen does not reload it.
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        // Each entry of MsgList is an alert (sender, title, text) with its whole message under
        // "Message"; the two lists go to the adapter side by side.
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_HOMEWORK_ALERT, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "homeworkAlert=" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // A response without MsgList gives an empty list, which leads to the
                            // no-message text rather than an exception.
                            List<ZuoYeMsgAlertItem> alerts = json.has("MsgList")
                                    ? new Gson().<List<ZuoYeMsgAlertItem>>fromJson(json.getString("MsgList"),
                                    new TypeToken<List<ZuoYeMsgAlertItem>>() {
                                    }.getType())
                                    : new ArrayList<ZuoYeMsgAlertItem>();
                            // Both callbacks do nothing because this screen neither pages nor
                            // keeps a lastId.
                            zuoYeMessageListAdapter.setMessageItemEntityList(MessageItemEntity.getListFromJSON(result,
                                    new MessageItemEntity.CallBackInterface() {
                                        @Override
                                        public void setLastId(String id) {
                                        }

                                        @Override
                                        public void callBack() {
                                        }
                                    }, ZuoYeMessageActivity.this, 6));
                            zuoYeMessageListAdapter.addZuoYeMsgAlertItemList(alerts);
                            // All messages come in one response, so a non-empty list always ends
                            // with the no-more footer.
                            if (alerts.isEmpty()) {
                                tvNoZuoYeMsg.setVisibility(View.VISIBLE);
                            } else {
                                TextView footer = (TextView) getLayoutInflater().inflate(R.layout.view_list_footer, recyclerView, false);
                                footer.setText(R.string.message_no_more);
                                zuoYeMessageListAdapter.setFooterView1(footer);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
    }

    /** The server forgets them too, so they stay cleared. */
    void clearHomeWorkAlertMessage() {
        // The result is only logged and a failure is ignored, so the local clear stands either
        // way.
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.CLEAR_HOMEWORK_ALERT, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "clearHomeworkAlert=" + result);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
    }
}
