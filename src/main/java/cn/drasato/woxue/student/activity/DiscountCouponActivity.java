/*
 * Runs in one of two modes, fixed in onCreate by whether the bundle carries "ClassCode". With a
 * class code, the tabs and fragment container are hidden and getCoupons loads that class's coupons
 * into lv_coupon. Tapping a coupon stores it in WoXueApplication.isSelectMap under the class code,
 * raises hasAddCoupon and closes the screen. Without a class code, the list is hidden instead. The
 * two tab texts then swap CouponFragment and CouponCollarFragment into the container, and the
 * first of these is shown at start.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.adapter.CouponAdapter;
import cn.drasato.woxue.student.bean.CouponItem;
import cn.drasato.woxue.student.fragment.CouponCollarFragment;
import cn.drasato.woxue.student.fragment.CouponFragment;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券: 从确认订单页带 "ClassCode" 打开时列出该班可用的优惠券, 点选后写入 WoXueApplication.isSelectMap
 * ("金额:优惠券代码") 并返回; 从 "我的" 打开 (无 ClassCode) 时为我的卡券 (CouponFragment, CouponCollarFragment).
 */
@ContentView(R.layout.activity_discount_coupon)
public class DiscountCouponActivity extends BaseActivity {
    /**
     * ll_tabs, fl_container and the two tab texts serve the card mode; lv_coupon and tv_empty
     * serve the selection mode. onCreate hides the views of whichever mode is not in use.
     */
    @ViewInject(R.id.discount_coupon_tabs)
    View ll_tabs;
    @ViewInject(R.id.discount_coupon_container)
    View fl_container;
    @ViewInject(R.id.discount_coupon_lv)
    ListView lv_coupon;
    @ViewInject(R.id.discount_coupon_empty)
    TextView tv_empty;
    @ViewInject(R.id.discount_coupon_tab_mine)
    TextView tv_tabMine;
    @ViewInject(R.id.discount_coupon_tab_collar)
    TextView tv_tabCollar;

    /**
     * null selects the card mode. Otherwise it is sent to the server and used as the key in
     * isSelectMap.
     */
    String classCode;
    /**
     * Kept as a field so that the item click listener can turn a row position back into its
     * coupon. It is replaced on each load.
     */
    List<CouponItem> couponItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        classCode = receiveBundle.getString("ClassCode");
        if (classCode == null) {
            // "我的卡券": 我的优惠券和领取记录两页
            initCommonTitle(true, R.string.my_card);
            lv_coupon.setVisibility(View.GONE);
            showTab(false);
            // Returning here means no coupon request is made in card mode.
            return;
        }
        initCommonTitle(true, R.string.discount_coupon);
        ll_tabs.setVisibility(View.GONE);
        fl_container.setVisibility(View.GONE);
        // Only reached with a non-null classCode, so the request below always carries a class.
        getCoupons();
    }

    @OnClick(R.id.discount_coupon_tab_mine)
    public void mineClick(View view) {
        showTab(false);
    }

    @OnClick(R.id.discount_coupon_tab_collar)
    public void collarClick(View view) {
        showTab(true);
    }

    private void showTab(boolean collar) {
        // The chosen tab turns green and the other turns text_dark. For example, collar = true
        // colours tv_tabCollar green and tv_tabMine text_dark.
        tv_tabCollar.setTextColor(getResources().getColor(collar ? R.color.green : R.color.text_dark));
        tv_tabMine.setTextColor(getResources().getColor(collar ? R.color.text_dark : R.color.green));
        // replace removes whatever fragment the container held, so every tab tap builds a new
        // fragment. No back stack entry is added, so Back leaves the activity instead of undoing
        // tab switches.
        getFragmentManager().beginTransaction().replace(R.id.discount_coupon_container,
                collar ? new CouponCollarFragment() : new CouponFragment()).commit();
    }

    /**
     * 请求该班级可用的优惠券
     */
    private void getCoupons() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("studentCode", SharedPreferencesUtils.getPrefString(this, "STUDENTCODE", ""));
        params.addBodyParameter("classCode", classCode);
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.CouponList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!"1".equals(obj.optString("Status"))) {
                        alert(obj.optString("Error"));
                        return;
                    }
                    couponItems = new Gson().fromJson(obj.getJSONArray("List").toString(),
                            new TypeToken<List<CouponItem>>() {
                            }.getType());
                    // With an empty result the empty text is shown, but an adapter over the empty
                    // list is still set.
                    tv_empty.setVisibility(couponItems.isEmpty() ? View.VISIBLE : View.GONE);
                    lv_coupon.setAdapter(new CouponAdapter(DiscountCouponActivity.this, couponItems));
                    lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes couponItems directly, because the adapter was
                            // built from that same list and the ListView has no header rows.
                            CouponItem couponItem = couponItems.get(position);
                            // The value is the voucher value and the coupon code joined by a
                            // colon; a value of 20 with code C01 gives "20:C01". put overwrites
                            // any coupon chosen earlier for the same class.
                            WoXueApplication.isSelectMap.put(classCode, couponItem.getVoucherValue() + ":" + couponItem.getCouponCode());
                            // Set together with the map entry; nothing in this class clears it.
                            WoXueApplication.hasAddCoupon = true;
                            finish();
                        }
                    });
                } catch (Exception e) {
                    alert(getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure only closes the dialog; the list stays empty and so does the
                // empty text.
                mDialog.dismiss();
            }
        });
    }
}
