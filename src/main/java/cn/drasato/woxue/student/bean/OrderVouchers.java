/*
 * A voucher applied to an order; it inherits every field from Coupon and only pins its own
 * serialVersionUID.
 */
package cn.drasato.woxue.student.bean;

/**
 * 订单中使用的优惠券（voucherName、fees、classCode、tag）
 */
public class OrderVouchers extends Coupon {
	private static final long serialVersionUID = 1L;
}
