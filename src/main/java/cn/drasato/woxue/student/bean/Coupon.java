/*
 * Holds a voucher name, fees, class code and tag as strings for a student's coupon list. All four
 * are null until set, and the class is Serializable so instances can travel in serialized form.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 获取学生优惠券列表用
 * 
 */
public class Coupon implements Serializable {
	private String  voucherName, fees, classCode, tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getVoucherName() {
		return voucherName;
	}

	public void setVoucherName(String voucherName) {
		this.voucherName = voucherName;
	}

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

}
