/*
 * Holds one coupon record with the same eighteen string fields as CouponItem, each null until set.
 * A record is made either empty or from just its coupon code, rule ID and student code. toString
 * prints all eighteen fields. Unlike CouponItem, it has no copy constructor.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 优惠券领取记录实体类
 * 
 */
public class CouponReceivingRecords implements Serializable{
	/**
	 * A fixed serialVersionUID stops the JVM from computing one from the class shape, so adding or
	 * removing fields keeps older serialized records readable as long as this value is unchanged;
	 * change it only when old data must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Declared alphabetically apart from the three key fields below; the accessors and toString
	 * follow CouponItem's order instead, which has no effect on behaviour.
	 */
	private String ClassCoverScope;
	private String CreatedDate;
	private String DeliverStatus;
	private String EndDate;
	private String IsOldInclude;
	private String Result;
	private String StartDate;
	private String Status;
	private String StudentMobile;
	private String StudentName;
	private String UseClassCode;
	private String UseClassName;
	private String VoucherItemCode;
	private String VoucherType;
	private String VoucherValue;

	/**
	 * These three are the only fields the argument constructor sets.
	 */
	private String CouponCode;
	private String CouponRuleID;
	private String StudentCode;

	/**
	 * Leaves all eighteen fields null, for filling through the setters.
	 */
	public CouponReceivingRecords() {
	}

	/**
	 * Fills only the coupon code, rule ID and student code; the other fifteen fields stay null,
	 * and toString prints each of them as "null".
	 */
	public CouponReceivingRecords(String couponCode, String couponRuleID,
			String studentCode) {
		super();
		CouponCode = couponCode;
		CouponRuleID = couponRuleID;
		StudentCode = studentCode;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	public String getCouponRuleID() {
		return CouponRuleID;
	}

	public void setCouponRuleID(String couponRuleID) {
		CouponRuleID = couponRuleID;
	}

	public String getStudentCode() {
		return StudentCode;
	}

	public void setStudentCode(String studentCode) {
		StudentCode = studentCode;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getStudentMobile() {
		return StudentMobile;
	}

	public void setStudentMobile(String studentMobile) {
		StudentMobile = studentMobile;
	}

	public String getVoucherItemCode() {
		return VoucherItemCode;
	}

	public void setVoucherItemCode(String voucherItemCode) {
		VoucherItemCode = voucherItemCode;
	}

	public String getVoucherType() {
		return VoucherType;
	}

	public void setVoucherType(String voucherType) {
		VoucherType = voucherType;
	}

	public String getVoucherValue() {
		return VoucherValue;
	}

	public void setVoucherValue(String voucherValue) {
		VoucherValue = voucherValue;
	}

	public String getDeliverStatus() {
		return DeliverStatus;
	}

	public void setDeliverStatus(String deliverStatus) {
		DeliverStatus = deliverStatus;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getIsOldInclude() {
		return IsOldInclude;
	}

	public void setIsOldInclude(String isOldInclude) {
		IsOldInclude = isOldInclude;
	}

	public String getUseClassCode() {
		return UseClassCode;
	}

	public void setUseClassCode(String useClassCode) {
		UseClassCode = useClassCode;
	}

	public String getUseClassName() {
		return UseClassName;
	}

	public void setUseClassName(String useClassName) {
		UseClassName = useClassName;
	}

	public String getClassCoverScope() {
		return ClassCoverScope;
	}

	public void setClassCoverScope(String classCoverScope) {
		ClassCoverScope = classCoverScope;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	/**
	 * String concatenation turns a null field into the text null, so unset fields do not make this
	 * method throw.
	 */
	@Override
	public String toString() {
		return "CouponReceivingRecords [CouponCode=" + CouponCode
				+ ", CouponRuleID=" + CouponRuleID + ", StudentCode="
				+ StudentCode + ", StudentName=" + StudentName
				+ ", StudentMobile=" + StudentMobile + ", VoucherItemCode="
				+ VoucherItemCode + ", VoucherType=" + VoucherType
				+ ", VoucherValue=" + VoucherValue + ", DeliverStatus="
				+ DeliverStatus + ", Status=" + Status + ", IsOldInclude="
				+ IsOldInclude + ", UseClassCode=" + UseClassCode
				+ ", UseClassName=" + UseClassName + ", ClassCoverScope="
				+ ClassCoverScope + ", CreatedDate=" + CreatedDate
				+ ", StartDate=" + StartDate + ", EndDate=" + EndDate
				+ ", Result=" + Result + "]";
	}

}
