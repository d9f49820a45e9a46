/*
 * One order from the order list. FinishedFragment builds these with Gson from each element of the
 * response's List array. The order number, time and amount stay strings exactly as received.
 * orderItems holds the classes bought in the order.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 我的订单列表中的一个订单
 */
public class MyOrderDescribe {
	private String orderId;
	private String code;// 订单编号
	private String createTime;// 下单时间
	private String totalPrice;// 实付金额
	private String schoolId;
	private String payOrderId;
	private List<MyOrderItem> orderItems;

	public String getOrderId() {
		return orderId;
	}

	public String getCode() {
		return code;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public List<MyOrderItem> getOrderItems() {
		return orderItems;
	}
}
