/*
 * Binds each unfinished order to a row showing its item list, totals and a pay button, and starts
 * two network flows from that row. Tapping the item list shows mDialog and posts the order id with
 * the stored login values to the order-details endpoint. On state "1" it opens the order detail
 * screen with the raw response and a bracketed class code list. Tapping pay posts a signed
 * validity check, whose State picks a toast, the confirm-order web page, or goBMPay, which opens
 * the payment web page. goBMPay is also reached from PayTypeOneBroadcastReceiver, and on both
 * paths it acts only when the intent's type equals callbackStatus.
 */
package cn.drasato.woxue.student.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.MyOrderDetailedActivity;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.bean.MyOrderDescribe;
import cn.drasato.woxue.student.bean.MyOrderItem;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.TimeUtils;
import cn.drasato.woxue.student.util.Utils;
import cn.drasato.woxue.student.view.LoadingDialog;
import cn.drasato.woxue.student.view.NoScrollListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 未完成订单列表的Adapter
 */
public class UnFinishedFragmentAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<MyOrderDescribe> myOrderItems = null;
    final LayoutInflater inflater;
    /**
     * Holds the nested adapter made at the latest bind; each getView replaces it, and each row's
     * list view keeps its own adapter reference.
     */
    private MyOrderItemAdapter adapter;
    /**
     * Loading dialog shown on an item-list tap and dismissed in every callback branch; only the
     * two-argument constructor creates it, so the callbacks null-check it before dismissing.
     */
    public LoadingDialog mDialog;
    /**
     * 校验通过后进入支付页面时使用的回调类型
     */
    private int callbackStatus = 900;

    /**
     * Sets only the context and inflater; myOrderItems and mDialog stay null with this
     * constructor.
     */
    public UnFinishedFragmentAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public UnFinishedFragmentAdapter(Context context, final List<MyOrderDescribe> myOrderitems) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        myOrderItems = myOrderitems;
        mDialog = new LoadingDialog(context);
    }

    @Override
    public int getCount() {
        // Needs the list from the two-argument constructor, since with the other constructor the
        // list is null.
        return myOrderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id refers to a different order once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its views are cached in a ViewHolder tag, while a recycled row
        // takes its holder back from the tag, so each field below is set again on every bind to
        // replace the previous order's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, null);
            vh = new ViewHolder();

            vh.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            vh.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
            vh.tv_order_price_money = (TextView) convertView.findViewById(R.id.tv_order_price_money);

            vh.order_item_pay = (Button) convertView.findViewById(R.id.order_item_pay);
            vh.classinfo_listview = (NoScrollListView) convertView.findViewById(R.id.classinfo_listview);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MyOrderDescribe myOrderItem = myOrderItems.get(position);
        Log.d("myOrderItem", "myOrderItem : myOrderItem " + myOrderItem.toString());
        Log.d("myOrderItem", "myOrderItem : myOrderItem " + myOrderItem.getOrderItems().size());
        // Any failure here, such as a non-numeric price in getAllPrice, is swallowed; the catch
        // blanks the crossed-out total so no other order's price stays on the row.
        try {

            // A fresh nested adapter per bind lists this order's items, and the order's create
            // time is handed to it along with them.
            adapter = new MyOrderItemAdapter(mContext, myOrderItem.getOrderItems(), myOrderItem.getCreateTime());
            vh.classinfo_listview.setAdapter(adapter);
            vh.classinfo_listview.setIsMeasure(true);

            /** 订单状态 */
            vh.tv_order_state.setText(mContext.getString(R.string.me_order_waiting));
            /** 订单总金额 */
            vh.tv_order_money.setText("\uffe5" + myOrderItem.getTotalPrice());
            /** 订单课程价格 */
            vh.tv_order_price_money.setText("\uffe5" + Double.toString(getAllPrice(myOrderItem.getOrderItems())));
            /** 画上删除线 */
            vh.tv_order_price_money.getPaint().setFlags(vh.tv_order_price_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } catch (Exception e) {
            e.printStackTrace();
            vh.tv_order_price_money.setText("");
        }

        /** 按钮（去支付） */
        vh.order_item_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are set again on every bind so the captured myOrderItem is the
                // order now shown, not the one the recycled view held before.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                MobclickAgent.onEvent(mContext, "quzhifu_weiwancheng");
                // Only starts the check; the result is handled inside checkOrderValid's callback.
                checkOrderValid(myOrderItem);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        /** 点击列表 */
        vh.classinfo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                MobclickAgent.onEvent(mContext, "weiwanchengdingdan");
                mDialog.show(LoadingDialog.LoadingType.LOADING, mContext.getResources().getString(R.string.loading));
                // Whichever nested item is tapped, the whole order is sent, and the dialog shown
                // just above is closed by the request callback.
                getConfirmOrderInfo(myOrderItem);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        return convertView;
    }

    // 获取确认支付的信息
    protected void getConfirmOrderInfo(final MyOrderDescribe myOrderItem) {
        // Missing preferences come back as empty strings, so the request is still sent, only with
        // empty fields.
        String accessToken = SharedPreferencesUtils.getPrefString(mContext, "ACCESSTOKEN", "");
        String studentCode = SharedPreferencesUtils.getPrefString(mContext, "STUDENTCODE", "");
        String userId = SharedPreferencesUtils.getPrefString(mContext, "USERID", "");
        String userName = SharedPreferencesUtils.getPrefString(mContext, "USER_NAME", "");
        String schoolId = SharedPreferencesUtils.getPrefString(mContext, "SCHOOLID", "");
        String schoolName = SharedPreferencesUtils.getPrefString(mContext, "SCHOOLNAME", "");

        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("studentCode", studentCode);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("schoolName", schoolName);
        params.addBodyParameter("orderId", myOrderItem.getOrderId());

        HttpUtils http = new HttpUtils();
        // Posts to the order-details endpoint, passing the progress text resource string along to
        // HttpUtils.
        http.HttpRequestByPost(mContext, mContext.getResources().getString(R.string.progressing), Constant.OrderGetDetails,
                params, new IRequestCallBack() {

                    public void onSuccess(String response) {
                        LogUtil.d("HTTP", "U2Login login = " + response);
                        JSONObject json;
                        try {
                            // The response key here is lowercase "state"; any value other than "1"
                            // just closes the dialog with no message, and a parse error or a
                            // missing key falls to the catch, which does the same.
                            json = NBSJSONObjectInstrumentation.init(response);
                            /*** 根据返回的state判断 1 : 请求成功 **/
                            if ("1".equals(json.getString("state"))) {
                                startIntent(myOrderItem, response);
                            }

                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    }

                    // Network failures are only logged, and the dialog is closed.
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    // 请求数据，成功之后执行的intent
    protected void startIntent(MyOrderDescribe myOrderItem, String response) {
        // The raw response is passed unparsed under ConfirmOrder, orderstate is fixed to "0", and
        // the class codes come from getclasscode.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, MyOrderDetailedActivity.class);
        bundle.putString("ConfirmOrder", response);
        bundle.putString("orderstate", "0");
        bundle.putString("classcodelist", getclasscode(myOrderItem));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 获取orderItem的classCode,方便传到去支付时用
     * 
     * @param myOrderItem
     * @return
     */
    private String getclasscode(MyOrderDescribe myOrderItem) {
        // Builds a bracketed, quoted, comma-separated list: class codes A1 and B2 give
        // ["A1","B2"], an order with no items gives [], and a null order gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (myOrderItem != null) {
            stringBuffer.append("[");
            for (int i = 0; i < myOrderItem.getOrderItems().size(); i++) {
                stringBuffer.append("\"").append(myOrderItem.getOrderItems().get(i)
                        .getClassCode()).append("\"");
                stringBuffer.append(",");
            }
            // Removes the comma the loop leaves after the last code; with no items nothing follows
            // "[", so the check keeps the bracket.
            if (myOrderItem.getOrderItems().size() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            stringBuffer.append("]");
        }
        return stringBuffer.toString();

    }

    class ViewHolder {
        TextView tv_order_state, tv_order_money, tv_order_price_money;
        NoScrollListView classinfo_listview;
        Button order_item_pay;
    }

    /**
     * Sums each item's price string as a double: "100" and "50.5" give 150.5, shown as "150.5",
     * while a whole sum like 150 shows as "150.0". A null or non-numeric price throws out to
     * getView's catch.
     */
    private double getAllPrice(List<MyOrderItem> list) {
        double temp = 0;
        for (int i = 0; i < list.size(); i++) {
            temp += Double.parseDouble(list.get(i).getPrice());
        }
        return temp;
    }

    /**
     * 未支付的订单
     * 
     * @param myOrderItem
     */
    public void checkOrderValid(final MyOrderDescribe myOrderItem) {
        // Posts a signed PayBefore request for the order's code, then acts on the returned State.
        String strUrl = Constant.OrderValid;
        String token = SharedPreferencesUtils.getPrefString(mContext, "ACCESSTOKEN", "");
        String method = "PayBefore";
        long time = new Date().getTime();
        // Current local time at second precision; the same string goes into both the signature
        // text and the request body, so the two must match.
        String requestTime = TimeUtils.longToString(time, "yyyy/MM/dd HH:mm:ss");
        String appId = "wxApp";
        String signMethod = "MD5";
        // The signature is the MD5 of the query-style text with the lowercased MD5 of
        // ORDERVERIFYKEY appended with no separator. The fields are in the fixed order appId,
        // method, orderCode, requestTime, and the result is sent lowercased.
        String signStr = Utils.MD5(Constant.ORDERVERIFYKEY);

        String signText = "appId=" + appId + "&method=" + method + "&orderCode=" + myOrderItem.getCode() + "&requestTime="
                + requestTime + signStr.toLowerCase();
        final String signature = Utils.MD5(signText);
        RequestParams params = new RequestParams();
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("method", method);
        params.addBodyParameter("orderCode", myOrderItem.getCode());
        params.addBodyParameter("requestTime", requestTime);
        params.addBodyParameter("signMethod", signMethod);
        params.addBodyParameter("signature", signature.toLowerCase());
        params.addBodyParameter("token", token);
        Log.d("OrderValid", "OrderValid : appId " + appId);
        Log.d("OrderValid", "OrderValid : method " + method);
        Log.d("OrderValid", "OrderValid : orderCode " + myOrderItem.getCode());
        Log.d("OrderValid", "OrderValid : requestTime " + requestTime);
        Log.d("OrderValid", "OrderValid : signMethod " + signMethod);
        Log.d("OrderValid", "OrderValid : signature " + signature);

        HttpUtils http = new HttpUtils();
        // Uses the logining string resource as the progress text for this request.
        http.HttpRequestByPost(mContext, mContext.getResources().getString(R.string.logining), strUrl, params,
                new IRequestCallBack() {

                    public void onSuccess(String response) {
                        Log.d("OrderValid", "OrderValid : response " + response);
                        JSONObject json;
                        try {
                            json = NBSJSONObjectInstrumentation.init(response);
                            // State is read with a capital S here. "0", "3" and any other value
                            // toast the Error text, "1" goes to goBMPay, and "2" opens the
                            // confirm-order page; a missing State or Error key throws and only
                            // closes the dialog.
                            if ("0".equals(json.getString("State"))) {
                                // 0订单状态信息不存在-->提示mess信息，不存在的订单状态
                                String str = json.getString("Error");
                                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                            } else if ("1".equals(json.getString("State"))) {
                                // 1订单可用-->进入支付页面
                                Intent intent = new Intent();
                                // The type is set to callbackStatus, so goBMPay always takes its
                                // pay branch for this intent, and it retargets this intent to the
                                // web view.
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", callbackStatus);
                                intent.putExtras(bundle);
                                goBMPay(intent, myOrderItem);

                            } else if ("2".equals(json.getString("State"))) {
                                // 2-->打开确认订单页面

                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("[");
                                for (int i = 0; i < myOrderItem.getOrderItems().size(); i++) {
                                    stringBuffer.append("\"").append(myOrderItem.getOrderItems().get(i).getClassCode())
                                            .append("\"");
                                    stringBuffer.append(",");
                                }
                                // The same stripping as in getclasscode: an order with no items
                                // gives "[]".
                                if (myOrderItem.getOrderItems().size() > 0) {
                                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                }
                                stringBuffer.append("]");

                                // The query carries the token, the bracketed code list, the
                                // order's school id and a fixed source value; codes A1 and B2 give
                                // classCodeList=["A1","B2"].
                                String strUrl = Constant.PHP_Confirm_Order + "?accessToken=" + token + "&classCodeList="
                                        + stringBuffer.toString() + "&schoolId=" + myOrderItem.getSchoolId()
                                        + "&source=woxue";
                                Bundle bundle = new Bundle();
                                Context context = mContext;
                                Intent intent = new Intent(context, WebViewActivity.class);
                                bundle.putString("UrlString", strUrl);
                                bundle.putString("Type", "3");
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else if ("3".equals(json.getString("State"))) {
                                // 其他不可用，弹窗提示errMsg
                                String str = json.getString("Error");
                                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                            } else {
                                String str = json.getString("Error");
                                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                            }
                            // Closes the dialog after whichever State branch ran.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }

                    }

                    public void onFailure(HttpException error, String msg) {
                        LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    PayTypeOneBroadcastReceiver payTypeOneBroadcastReceiver;
    
    /**
     * Holds the order from construction so a later broadcast can open its payment page; goBMPay
     * opens it only when the broadcast's extras hold type equal to callbackStatus.
     */
    public class PayTypeOneBroadcastReceiver extends BroadcastReceiver {
        MyOrderDescribe myOrderItem;

        public PayTypeOneBroadcastReceiver(MyOrderDescribe myOrderItem) {
            this.myOrderItem = myOrderItem;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            goBMPay(intent, myOrderItem);

        }
    }

    public void unregisterReceivers() {
    }


    /**
     * 类型与callbackStatus一致时打开支付页面
     */
    private void goBMPay(Intent intent, MyOrderDescribe myOrderItem) {
        // getExtras returns a copy, so the values added below are written back with putExtras; an
        // intent with no extras does nothing.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // getInt returns 0 when type is absent, so such an intent never matches and opens
                // nothing.
                int type = bundle.getInt("type");
                Log.d("woxue", "UnFinishAdap type:" + type);

                if (type == callbackStatus) {

                    String accessToken = SharedPreferencesUtils.getPrefString(mContext, "ACCESSTOKEN", "");
                    StringBuffer stringBuffer = new StringBuffer();
                    // Pay order id P1 and token T give APP_XDF_PAY +
                    // "PayMode?PayOrderId=P1&accessToken=T".
                    stringBuffer.append(Constant.APP_XDF_PAY + "PayMode?");
                    stringBuffer.append("PayOrderId=" + myOrderItem.getPayOrderId());
                    stringBuffer.append("&accessToken=" + accessToken);

                    MobclickAgent.onEvent(mContext, "quzhifu_dingdanxiangqing");
                    // The incoming intent is reused and retargeted to the web view, so its other
                    // extras, type included, travel along.
                    intent.setClass(mContext, WebViewActivity.class);
                    bundle.putString("UrlString", stringBuffer.toString());
                    bundle.putString("PayOrderId", myOrderItem.getPayOrderId());
                    bundle.putString("orderMoney", myOrderItem.getTotalPrice());
                    bundle.putString("Type", "3");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                // Failures are only printed, and no page opens.
                e.printStackTrace();
            }
        }
    }

}
