/*
 * Order-detail delivery address; it adds nothing to DeliverAddress except its own
 * serialVersionUID.
 */
package cn.drasato.woxue.student.bean;

/**
 * 订单详情中的收货地址
 */
public class OrderDeliverAddress extends DeliverAddress {
	private static final long serialVersionUID = 1L;
}
