/*
 * Order-detail delivery method; it adds nothing to DeliverWayItem except its own serialVersionUID.
 */
package cn.drasato.woxue.student.bean;

/**
 * 订单详情中的配送方式
 */
public class OrderDeliverWay extends DeliverWayItem {
	private static final long serialVersionUID = 1L;
}
