/*
 * Lists the receivers of one coupon type, taken from the CouponReceivingItem extra. Tapping a row
 * toggles its coupon code in selectCodes, but only when the record's status is "2" and
 * IsOldInclude is "false". Submitting posts the selected codes, joined with commas, to
 * CouponTransform. On Status "1" a toast is shown and the screen closes; otherwise the server's
 * Error is shown.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.CouponTransformationAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.CouponReceivingItem;
import cn.drasato.woxue.student.bean.CouponReceivingRecords;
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

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 转换优惠券: 列出一类推荐券的领取人 (CouponCollarAdapter 传入 "CouponReceivingItem"); 已报名且可转换的可勾选,
 * 提交后转换为自己的优惠券.
 */
@ContentView(R.layout.activity_coupons_transformation)
public class CouponsTransformationActivity extends BaseActivity {
    @ViewInject(R.id.coupons_transformation_name)
    TextView tv_name;
    @ViewInject(R.id.coupons_transformation_desc)
    TextView tv_desc;
    @ViewInject(R.id.coupons_transformation_lv)
    ListView lv_records;

    /**
     * Set in onCreate; row positions index its coupon list. selectCodes is a LinkedHashSet, so
     * tapping a row twice removes its code instead of adding a duplicate, and submission keeps tap
     * order.
     */
    CouponReceivingItem couponReceivingItem;
    /** 已勾选的优惠券代码 */
    Set<String> selectCodes = new LinkedHashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.coupon_transformation);
        couponReceivingItem = (CouponReceivingItem) receiveBundle.getSerializable("CouponReceivingItem");
        tv_name.setText(couponReceivingItem.getVoucherItemName());
        tv_desc.setText(couponReceivingItem.getVoucherItemDescription());
        lv_records.setAdapter(new CouponTransformationAdapter(this, couponReceivingItem.getCouponList()));
        lv_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so the click position indexes the coupon list
                // directly.
                CouponReceivingRecords record = couponReceivingItem.getCouponList().get(position);
                // 只有已报名且未叠加的可转换 (与 CouponTransformationAdapter 显示勾选框的条件相同)
                if (!"2".equals(record.getStatus()) || !"false".equals(record.getIsOldInclude())) {
                    return;
                }
                ImageView iv_select = ViewHolder.get(view, R.id.coupon_transformation_select);
                // remove returns true only when the code was already selected, so this one call
                // both tests and deselects.
                if (selectCodes.remove(record.getCouponCode())) {
                    iv_select.setImageResource(R.drawable.check_icon_false);
                } else {
                    selectCodes.add(record.getCouponCode());
                    iv_select.setImageResource(R.drawable.check_icon_true);
                }
            }
        });
    }

    /**
     * 提交转换
     */
    @OnClick(R.id.coupons_transformation_submit)
    public void submitClick(View view) {
        if (selectCodes.isEmpty()) {
            alert("请选择已报名的领取人");
            return;
        }
        StringBuilder codes = new StringBuilder();
        for (String code : selectCodes) {
            // The comma goes before every code except the first; selecting A, then B, gives "A,B".
            codes.append(codes.length() == 0 ? "" : ",").append(code);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("couponCodes", codes.toString());
        // Shown here and dismissed in both callbacks.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.CouponTransform, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString gives "" for a missing key, so a reply without Status takes the
                    // error branch and alerts the Error text, which is also empty if that key is
                    // missing.
                    if ("1".equals(obj.optString("Status"))) {
                        Toast.makeText(CouponsTransformationActivity.this, "转换成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        alert(obj.optString("Error"));
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed as JSON shows the generic network error.
                    alert(getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mDialog.dismiss();
            }
        });
    }
}
