/*
 * Describes one voucher category for a user: code, name, description, counts, validity and
 * discount method as strings, plus the coupon records filed under it. toString prints every field
 * and, through couponList, each record's own toString.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券分类列表返回实体类
 * 
 */
public class CouponReceivingItem implements Serializable {
	private String UserId;// 家长代码
	private String VoucherItemCode;// 优惠卷类别代码
	private String VoucherItemName;// 优惠卷类别名称
	private String VoucherItemDescription;// 类别的描述
	/**
	 * The counts are kept as strings, as received, so any sum or comparison needs parsing first.
	 */
	private String getCount;// 已领取数量
	private String registeredCount;// 已注册数量
	private String unRegisteredCount;// 未注册数量
	private String quitCount;// 已退订数量
	private String AvailableDate;// 有效日期
	private String PreferentialMethod;// 优惠方式
	/**
	 * Starts empty, so getCouponList returns a non-null list unless setCouponList is given null;
	 * the setter keeps the caller's list reference, so later changes to that list show up here.
	 */
	private List<CouponReceivingRecords> couponList = new ArrayList<CouponReceivingRecords>();

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getVoucherItemCode() {
		return VoucherItemCode;
	}

	public void setVoucherItemCode(String voucherItemCode) {
		VoucherItemCode = voucherItemCode;
	}

	public String getVoucherItemName() {
		return VoucherItemName;
	}

	public void setVoucherItemName(String voucherItemName) {
		VoucherItemName = voucherItemName;
	}

	public String getVoucherItemDescription() {
		return VoucherItemDescription;
	}

	public void setVoucherItemDescription(String voucherItemDescription) {
		VoucherItemDescription = voucherItemDescription;
	}

	public List<CouponReceivingRecords> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<CouponReceivingRecords> couponList) {
		this.couponList = couponList;
	}

	/**
	 * Because the field is named getCount, JavaBeans naming gives accessors getGetCount and
	 * setGetCount with property name getCount; renaming the field or these methods changes that
	 * property name.
	 */
	public String getGetCount() {
		return getCount;
	}

	public void setGetCount(String getCount) {
		this.getCount = getCount;
	}

	public String getRegisteredCount() {
		return registeredCount;
	}

	public void setRegisteredCount(String registeredCount) {
		this.registeredCount = registeredCount;
	}

	public String getUnRegisteredCount() {
		return unRegisteredCount;
	}

	public void setUnRegisteredCount(String unRegisteredCount) {
		this.unRegisteredCount = unRegisteredCount;
	}

	public String getQuitCount() {
		return quitCount;
	}

	public void setQuitCount(String quitCount) {
		this.quitCount = quitCount;
	}

	public String getAvailableDate() {
		return AvailableDate;
	}

	public void setAvailableDate(String availableDate) {
		AvailableDate = availableDate;
	}

	public String getPreferentialMethod() {
		return PreferentialMethod;
	}

	public void setPreferentialMethod(String preferentialMethod) {
		PreferentialMethod = preferentialMethod;
	}

	/**
	 * The output order differs from the declaration order: couponList is printed before the four
	 * counts.
	 */
	@Override
	public String toString() {
		return "CouponReceivingItem [UserId=" + UserId + ", VoucherItemCode="
				+ VoucherItemCode + ", VoucherItemName=" + VoucherItemName
				+ ", VoucherItemDescription=" + VoucherItemDescription
				+ ", couponList=" + couponList + ", getCount=" + getCount
				+ ", registeredCount=" + registeredCount
				+ ", unRegisteredCount=" + unRegisteredCount + ", quitCount="
				+ quitCount + ", AvailableDate=" + AvailableDate
				+ ", PreferentialMethod=" + PreferentialMethod + "]";
	}

}
