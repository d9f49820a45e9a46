/*
 * Fetches the user's delivery addresses from the server and shows them in a list, and lets the
 * user add a new address. getAddressList sends the stored access token to Constant.AddressList. It
 * parses the "List" array with Gson and sets a new DeliverAddressAdapter on the ListView each
 * time. A Status other than "1" shows the server's Error text, and the list is left as it was. The
 * fetch runs from onResume, so the first start and every later return both load the list again.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.DeliverAddressAdapter;
import cn.drasato.woxue.student.bean.DeliverAddress;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择收货地址: 点击一行即选中该地址并返回确认订单页 (DeliverAddressAdapter), 编辑图标和底部按钮打开 EditAddressActivity.
 */
@ContentView(R.layout.activity_deliver_address)
public class DeliverAddressActivity extends BaseActivity {
    /**
     * Filled by ViewUtils.inject in onCreate; it is null until then.
     */
    @ViewInject(R.id.deliver_address_lv)
    ListView lv_address;

    /**
     * Rebuilt on every successful load rather than updated, so a new adapter replaces the old one
     * on each resume.
     */
    DeliverAddressAdapter deliverAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field, so no code that touches those views may run before this
        // call.
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.deliver_address);
    }

    //从编辑页返回时刷新地址列表
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on the first start, so this single call covers the first
        // load as well.
        getAddressList();
    }

    @OnClick(R.id.deliver_address_add)
    public void addAddressClick(View view) {
        // No result is awaited here; a new address shows up through the reload in onResume.
        pullInActivity(EditAddressActivity.class);
    }

    /**
     * 请求收货地址列表
     */
    private void getAddressList() {
        RequestParams params = new RequestParams();
        // When no token is stored, an empty string is sent.
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        // The dialog opened here is dismissed in both callbacks below.
        mDialog.show(cn.drasato.woxue.student.view.LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.AddressList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString gives "" for a missing Status, so a reply without it counts as a
                    // failure.
                    if (!"1".equals(obj.optString("Status"))) {
                        alert(obj.optString("Error"));
                        return;
                    }
                    // getJSONArray throws when "List" is absent; the catch below turns that into
                    // the generic network error.
                    List<DeliverAddress> list = new Gson().fromJson(obj.getJSONArray("List").toString(),
                            new TypeToken<List<DeliverAddress>>() {
                            }.getType());
                    deliverAddressAdapter = new DeliverAddressAdapter(DeliverAddressActivity.this, list);
                    lv_address.setAdapter(deliverAddressAdapter);
                } catch (Exception e) {
                    // Any parsing problem, from malformed JSON to a missing array, ends here with
                    // the same net_error message.
                    alert(getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure only closes the dialog: no message is shown, and the
                // previous list stays.
                mDialog.dismiss();
            }
        });
    }
}
