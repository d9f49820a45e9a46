/*
 * Form for adding or changing one delivery address. onCreate reads an optional "DeliverAddress"
 * from the bundle; when it is present, its values prefill the four fields and choose the edit
 * title. saveClick posts the trimmed fields and the address id to Constant.AddressSave. The screen
 * closes only on Status "1". DeliverAddressActivity then shows the saved address because it
 * reloads its list in onResume.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.DeliverAddress;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 新增或编辑收货地址: DeliverAddressAdapter 传入 "DeliverAddress" 时为编辑, 否则为新增.
 */
@ContentView(R.layout.activity_edit_address)
public class EditAddressActivity extends BaseActivity {
    @ViewInject(R.id.edit_address_name)
    EditText et_name;
    @ViewInject(R.id.edit_address_mobile)
    EditText et_mobile;
    @ViewInject(R.id.edit_address_district)
    EditText et_district;
    @ViewInject(R.id.edit_address_street)
    EditText et_street;

    /**
     * null for a new address. It decides both the title and whether an id is sent.
     */
    DeliverAddress deliverAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // getSerializable gives null when the key is absent, which is how the new-address case
        // arises.
        deliverAddress = (DeliverAddress) receiveBundle.getSerializable("DeliverAddress");
        initCommonTitle(true, deliverAddress == null ? R.string.add_address : R.string.edit_address);
        if (deliverAddress != null) {
            et_name.setText(deliverAddress.getName());
            et_mobile.setText(deliverAddress.getMobile());
            et_district.setText(deliverAddress.getDistrictName());
            et_street.setText(deliverAddress.getStreet());
        }
    }

    /**
     * 保存地址
     */
    @OnClick(R.id.edit_address_save)
    public void saveClick(View view) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        // An empty id is the only thing in the request that marks the address as new rather than
        // edited.
        params.addBodyParameter("id", deliverAddress == null ? "" : deliverAddress.getId());
        // Values are trimmed and sent as typed; any complaint about them comes back from the
        // server in Error.
        params.addBodyParameter("name", et_name.getText().toString().trim());
        params.addBodyParameter("mobile", et_mobile.getText().toString().trim());
        params.addBodyParameter("districtName", et_district.getText().toString().trim());
        params.addBodyParameter("street", et_street.getText().toString().trim());
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.AddressSave, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.optString("Status"))) {
                        // Closing only on success keeps the typed values in the form when the
                        // server rejects them.
                        finish();
                    } else {
                        alert(obj.optString("Error"));
                    }
                } catch (Exception e) {
                    // Malformed replies are reported as a network error, and the form stays open.
                    alert(getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure only closes the dialog; no message is shown and the form
                // keeps its values.
                mDialog.dismiss();
            }
        });
    }
}
