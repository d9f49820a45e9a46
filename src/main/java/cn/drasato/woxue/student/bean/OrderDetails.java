/*
 * Serializable record of one order: the codes and keys, agent and invoice text, two state fields,
 * creation time in two formats, payment method, and nested item list, delivery way, delivery
 * address and price breakdown. All fields start null and have plain getters and setters. toString
 * prints every field, with nested objects shown through their own toString.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetails implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 订单号
     */
    private String code;
    /**
     * 代理名称
     */
    private String sAgentName;
    /**
     * 代理电话
     */
    private String sAgentPhone;
    /**
     * 抬头
     */
    private String sInvoiceTitle;
    /**
     * 备注
     */
    private String sExt3;
    /**
     * 订单状态: 1-等待付款, 2-等待发货, 3-已发货, 4-已完成, 5-交易关闭
     */
    private String orderState;
    /**
     * 订单新状态:待付款，待发货，已发货，已完成，已关闭，已评价，已取消
     */
    private String nOrderState;
    /**
     * 创建时间格式 yyyyMMddHHmmss
     */
    private String createTime;
    /**
     * 创建时间格式 yyyy-MM-dd HH:mm:ss EE
     */
    private String createTimeStr;
    /**
     * 支付方式 -如支付宝/微信/银联等，其它
     */
    private String payProviderName;
    /**
     * 课程或者教材详细信息数组
     */
    private List<OrderItems> orderItems;
    /**
     * 配送方式信息
     */
    private OrderDeliverWay deliverWay;
    /**
     * 配送地址信息
     */
    private OrderDeliverAddress deliverAddress;
    /**
     * 订单的算价信息
     */
    private OrderCalculate orderCalculate;
    /**
     * 订单主键
     */
    private String orderId;
    /**
     * 校区编号-用于支付
     */
    private String schoolId;
    /**
     * Cs系统下单订单与支付订单关联的键值
     */
    private String payOrderId;

    /**
     * payOrderId, orderId and code are three separate keys, and nothing here derives one from
     * another.
     */
    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Accessor names keep the field name verbatim after get or set, giving getsAgentName rather
     * than getSAgentName.
     */
    public String getsAgentName() {
        return sAgentName;
    }

    public void setsAgentName(String sAgentName) {
        this.sAgentName = sAgentName;
    }

    public String getsAgentPhone() {
        return sAgentPhone;
    }

    public void setsAgentPhone(String sAgentPhone) {
        this.sAgentPhone = sAgentPhone;
    }

    public String getsInvoiceTitle() {
        return sInvoiceTitle;
    }

    public void setsInvoiceTitle(String sInvoiceTitle) {
        this.sInvoiceTitle = sInvoiceTitle;
    }

    public String getsExt3() {
        return sExt3;
    }

    public void setsExt3(String sExt3) {
        this.sExt3 = sExt3;
    }

    /**
     * Holds the numeric-text code from the field doc, 1 to 5. nOrderState holds a separate text
     * state, and neither setter updates the other.
     */
    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getnOrderState() {
        return nOrderState;
    }

    public void setnOrderState(String nOrderState) {
        this.nOrderState = nOrderState;
    }

    /**
     * createTime and createTimeStr carry the same moment in two formats, yyyyMMddHHmmss and
     * yyyy-MM-dd HH:mm:ss plus a weekday. They are set separately, and nothing checks that they
     * agree.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getPayProviderName() {
        return payProviderName;
    }

    public void setPayProviderName(String payProviderName) {
        this.payProviderName = payProviderName;
    }

    /**
     * Returned as stored, not copied, and null until setOrderItems runs.
     */
    public List<OrderItems> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItems> orderItems) {
        this.orderItems = orderItems;
    }

    public OrderDeliverWay getDeliverWay() {
        return deliverWay;
    }

    public void setDeliverWay(OrderDeliverWay deliverWay) {
        this.deliverWay = deliverWay;
    }

    public OrderDeliverAddress getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(OrderDeliverAddress deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    /**
     * Java serialization of an OrderDetails also writes this object, and it needs OrderItems,
     * OrderDeliverWay and OrderDeliverAddress to be Serializable as well.
     */
    public OrderCalculate getOrderCalculate() {
        return orderCalculate;
    }

    public void setOrderCalculate(OrderCalculate orderCalculate) {
        this.orderCalculate = orderCalculate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public String toString() {
        // Starts with payOrderId and then follows field order, embedding each nested object's own
        // text, for example OrderCalculate's bracketed form.
        return "OrderDetails [payOrderId=" + payOrderId + ", code=" + code + ", sAgentName=" + sAgentName
                + ", sAgentPhone=" + sAgentPhone + ", sInvoiceTitle=" + sInvoiceTitle + ", sExt3=" + sExt3
                + ", orderState=" + orderState + ", nOrderState=" + nOrderState + ", createTime=" + createTime
                + ", createTimeStr=" + createTimeStr + ", payProviderName=" + payProviderName + ", orderItems="
                + orderItems + ", deliverWay=" + deliverWay + ", deliverAddress=" + deliverAddress + ", orderCalculate="
                + orderCalculate + ", orderId=" + orderId + ", schoolId=" + schoolId + "]";
    }


}
