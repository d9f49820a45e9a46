/*
 * Serializable price breakdown for an order, which OrderDetails holds in its orderCalculate field.
 * Original total, delivery fee and total price are strings, vouchers is a list, and two int totals
 * start at zero. toString prints the voucher list through the list's own toString, which in turn
 * prints each OrderVouchers element.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCalculate implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats later compatible field changes as the same class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 商品原价合计
     */
    private String originalPrice;
    /**
     * 运费
     */
    private String deliverFee;
    /**
     * 优惠卷
     */
    private List<OrderVouchers> vouchers;
    /**
     * 总计
     */
    private String totalPrice;
    /**
     * These ints default to 0 while the price strings default to null. Nothing here keeps any of
     * them consistent with totalPrice.
     */
    private int totalTicket;
    private int totalOther;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(String deliverFee) {
        this.deliverFee = deliverFee;
    }

    /**
     * Returned as stored, not copied, and null until setVouchers runs.
     */
    public List<OrderVouchers> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<OrderVouchers> vouchers) {
        this.vouchers = vouchers;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalTicket() {
        return totalTicket;
    }

    public void setTotalTicket(int totalTicket) {
        this.totalTicket = totalTicket;
    }

    public int getTotalOther() {
        return totalOther;
    }

    public void setTotalOther(int totalOther) {
        this.totalOther = totalOther;
    }

    @Override
    public String toString() {
        return "OrderCalculate [originalPrice=" + originalPrice + ", deliverFee=" + deliverFee + ", vouchers="
                + vouchers + ", totalPrice=" + totalPrice + ", totalTicket=" + totalTicket + ", totalOther="
                + totalOther + "]";
    }
}
