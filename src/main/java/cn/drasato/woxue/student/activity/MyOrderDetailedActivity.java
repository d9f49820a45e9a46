/*
 * Renders one order from a JSON string passed in the bundle. onCreate parses the string with
 * JsonUtil into OrderDetails. Only if that yields an object does initView fill the header texts,
 * the item list and the price breakdown. The order-state string picks the status text here and is
 * also passed to the item adapter, so both show the same state.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.MyOrderDetailAdapter;
import cn.drasato.woxue.student.bean.OrderCalculate;
import cn.drasato.woxue.student.bean.OrderDetails;
import cn.drasato.woxue.student.bean.OrderVouchers;
import cn.drasato.woxue.student.util.JsonUtil;
import cn.drasato.woxue.student.view.NoScrollListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 订单详情: "ConfirmOrder" 为 Order/GetDetails 的应答, "orderstate" 为 "1" (已完成) 或 "0" (待支付).
 */
@ContentView(R.layout.activity_my_order_detailed)
public class MyOrderDetailedActivity extends BaseActivity {
    @ViewInject(R.id.order_detail_code)
    TextView tv_code;
    @ViewInject(R.id.order_detail_time)
    TextView tv_time;
    @ViewInject(R.id.order_detail_state)
    TextView tv_state;
    @ViewInject(R.id.order_detail_agent)
    TextView tv_agent;
    @ViewInject(R.id.order_detail_deliver)
    TextView tv_deliver;
    @ViewInject(R.id.order_detail_lv)
    NoScrollListView lv_items;
    @ViewInject(R.id.order_detail_calculate)
    TextView tv_calculate;
    @ViewInject(R.id.order_detail_total)
    TextView tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.my_order_detail);
        OrderDetails orderDetails = JsonUtil.fromJson(receiveBundle.getString("ConfirmOrder"), OrderDetails.class);
        // If parsing yields null, every view keeps its layout default.
        if (orderDetails != null) {
            initView(orderDetails, receiveBundle.getString("orderstate"));
        }
    }

    private void initView(OrderDetails orderDetails, String orderState) {
        tv_code.setText("订单编号：" + orderDetails.getCode());
        tv_time.setText("下单时间：" + orderDetails.getCreateTimeStr());
        // For state "1" with provider name "X" this gives "已支付（X）", and with an empty name just
        // "已支付". Any other state, including a missing one, shows the waiting text.
        tv_state.setText("1".equals(orderState) ? "已支付" + ("".equals(orderDetails.getPayProviderName()) ? "" : "（" + orderDetails.getPayProviderName() + "）")
                : getString(R.string.me_order_waiting));
        tv_agent.setText("报名人：" + orderDetails.getsAgentName() + "\t" + orderDetails.getsAgentPhone());
        StringBuilder deliver = new StringBuilder("配送方式：");
        // The delivery method and address are both optional; when either is null, its part is
        // simply left out, and with both null only the "配送方式：" label remains.
        if (orderDetails.getDeliverWay() != null) {
            deliver.append(orderDetails.getDeliverWay().getName());
        }
        if (orderDetails.getDeliverAddress() != null) {
            // The address block is name and mobile separated by a tab on one line, then district
            // and street on the next.
            deliver.append("\n收货地址：").append(orderDetails.getDeliverAddress().getName()).append("\t")
                    .append(orderDetails.getDeliverAddress().getMobile()).append("\n")
                    .append(orderDetails.getDeliverAddress().getDistrictName()).append(" ")
                    .append(orderDetails.getDeliverAddress().getStreet());
        }
        tv_deliver.setText(deliver);
        lv_items.setAdapter(new MyOrderDetailAdapter(this, orderDetails.getOrderItems(), orderState));
        lv_items.setIsMeasure(true);
        OrderCalculate calculate = orderDetails.getOrderCalculate();
        // Without a calculation object, the breakdown and total texts keep their layout defaults.
        if (calculate != null) {
            // Each voucher adds one line with a minus sign. For example, price 100, fee 10 and one
            // voucher of 20 give "课程金额：￥100", "邮寄费：￥10" and "<name>：-￥20".
            StringBuilder text = new StringBuilder("课程金额：￥").append(calculate.getOriginalPrice())
                    .append("\n邮寄费：￥").append(calculate.getDeliverFee());
            if (calculate.getVouchers() != null) {
                for (OrderVouchers voucher : calculate.getVouchers()) {
                    text.append("\n").append(voucher.getVoucherName()).append("：-￥").append(voucher.getFees());
                }
            }
            tv_calculate.setText(text);
            // The total is the server's TotalPrice as given; it is not recomputed from the lines
            // above.
            tv_total.setText("实付：￥" + calculate.getTotalPrice());
        }
    }
}
