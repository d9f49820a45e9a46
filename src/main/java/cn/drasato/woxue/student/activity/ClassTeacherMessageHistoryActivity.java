package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.MessageAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.bean.MyClassItem;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级消息: the messages the teachers sent to one class (extra MyClassItem, from 我的班级).
 */
@ContentView(R.layout.activity_message_list)
public class ClassTeacherMessageHistoryActivity extends BaseActivity {

    @ViewInject(R.id.message_list)
    ListView listView;
    @ViewInject(R.id.message_empty)
    TextView tvEmpty;
    @ViewInject(R.id.common_text_tv)
    TextView tvTitle;

    private List<MessageItemEntity> dataList = new ArrayList<MessageItemEntity>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.class_message_history);
        MyClassItem item = (MyClassItem) receiveBundle.getSerializable("MyClassItem");
        tvTitle.setText(item.getClassName());
        // Likes are kept on the list; comments are written on the home screen's list.
        adapter = new MessageAdapter(this, dataList, new MessageAdapter.MessageCallBack() {
            @Override
            public void commentItemClick(String messId, String pid, String userId, String userName, int itemY) {
            }

            @Override
            public void clickIsLike(int position, String isLike, List<MessageLikeUser> users) {
                dataList.get(position).setIsLike(isLike);
                dataList.get(position).setLikeUsers(users);
            }

            @Override
            public void messageButtonClick(View v, String messageId) {
                adapter.setMessageButtonDismiss(messageId);
            }

            @Override
            public void afterSetHomeworkStatus(MessageItemEntity item) {
            }

            @Override
            public void commentBtnClick(String messageId) {
            }
        });
        listView.setAdapter(adapter);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("classCode", item.getClassCode());
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_CLASS_MESSAGE, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "classMessage=" + result);
                        dataList.clear();
                        dataList.addAll(MessageItemEntity.getListFromJSON(result, new MessageItemEntity.CallBackInterface() {
                            @Override
                            public void setLastId(String id) {
                            }

                            @Override
                            public void callBack() {
                            }
                        }, ClassTeacherMessageHistoryActivity.this));
                        adapter.setData(dataList);
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
    }
}
