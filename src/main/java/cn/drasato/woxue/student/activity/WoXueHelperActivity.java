package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.WoXueHelperAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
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
 * 我学小助手: the assistant's notices (class, payment, sign-in...), grouped by day.
 */
@ContentView(R.layout.activity_message_list)
public class WoXueHelperActivity extends BaseActivity {

    @ViewInject(R.id.message_list)
    ListView listView;
    @ViewInject(R.id.message_empty)
    TextView tvEmpty;

    private List<MessageItemEntity> dataList = new ArrayList<MessageItemEntity>();
    private WoXueHelperAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.woxue_helper);
        adapter = new WoXueHelperAdapter(this, dataList);
        listView.setAdapter(adapter);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_HELPER_MESSAGE, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "helperMessage=" + result);
                        dataList.clear();
                        dataList.addAll(MessageItemEntity.getListFromJSON(result, new MessageItemEntity.CallBackInterface() {
                            @Override
                            public void setLastId(String id) {
                            }

                            @Override
                            public void callBack() {
                            }
                        }, WoXueHelperActivity.this));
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
