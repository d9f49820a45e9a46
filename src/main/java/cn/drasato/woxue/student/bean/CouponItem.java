package cn.drasato.woxue.student.bean;

/**
 * 优惠券信息  优惠券列表返回用
 * 
 */

public class CouponItem {

	private String CouponCode;// 优惠券代码
	private String CouponRuleID;// 优惠券ID
	private String StudentCode;// 学生代码
	private String StudentName;// 学生名称
	private String StudentMobile;// 学生手机号码
	private String VoucherItemCode;// 优惠券类别代码
	/**
	 * Status codes are strings; compare them with "1".equals(...), not ==.
	 */
	private String VoucherType;// 优惠券类型 1:校区优惠卷 2：代金券
	private String VoucherValue;// 优惠券值
	/**
	 * 0 means not issued, 1 issued, 2 claimed.
	 */
	private String DeliverStatus;// 发放状态 0：未发放 1：已发放 2：已领取
	/**
	 * 1 unused, 2 used, 3 expired, 4 deleted.
	 */
	private String Status;// 状态 1：未使用 2：已使用 3：已过期 4：已删除
	private String IsOldInclude;// 是否可校区代金券叠加使用 1：是 0：否
	private String UseClassCode;// 使用班级代码
	private String UseClassName;// 使用班级名称
	/**
	 * The values are not in order: 0 means any class, 1 listed classes, 2 all but listed classes.
	 */
	private String ClassCoverScope;// 使用班级范围 1：指定班级 0：不限班级 2：非指定班级
	private String CreatedDate;// 创建时间
	private String StartDate;// 有效开始日期
	private String EndDate;// 有效结束日期
	private String Result;

	/**
	 * Copies every field; the strings are shared, but because they are immutable the copy is still
	 * independent. A null argument throws NullPointerException.
	 */
	public CouponItem(CouponItem couponItem) {
		this.CouponCode = couponItem.CouponCode;
		this.CouponRuleID = couponItem.CouponRuleID;
		this.StudentCode = couponItem.StudentCode;
		this.StudentName = couponItem.StudentName;
		this.StudentMobile = couponItem.StudentMobile;
		this.VoucherItemCode = couponItem.VoucherItemCode;
		this.VoucherType = couponItem.VoucherType;
		this.VoucherValue = couponItem.VoucherValue;
		this.DeliverStatus = couponItem.DeliverStatus;
		this.Status = couponItem.Status;
		this.IsOldInclude = couponItem.IsOldInclude;
		this.UseClassCode = couponItem.UseClassCode;
		this.UseClassName = couponItem.UseClassName;
		this.ClassCoverScope = couponItem.ClassCoverScope;
		this.CreatedDate = couponItem.CreatedDate;
		this.StartDate = couponItem.StartDate;
		this.EndDate = couponItem.EndDate;
		this.Result = couponItem.Result;
	}

	public CouponItem() {
	}

	/**
	 * Eighteen String parameters in field order. Swapping two arguments still compiles, so check
	 * the order at each call site.
	 */
	public CouponItem(String couponCode, String couponRuleID,
			String studentCode, String studentName, String studentMobile,
			String voucherItemCode, String voucherType, String voucherValue,
			String deliverStatus, String status, String isOldInclude,
			String useClassCode, String useClassName, String classCoverScope,
			String createdDate, String startDate, String endDate, String result) {
		super();
		// These assignments need no this., because the fields start with a capital letter and the
		// lowercase parameters do not hide them.
		CouponCode = couponCode;
		CouponRuleID = couponRuleID;
		StudentCode = studentCode;
		StudentName = studentName;
		StudentMobile = studentMobile;
		VoucherItemCode = voucherItemCode;
		VoucherType = voucherType;
		VoucherValue = voucherValue;
		DeliverStatus = deliverStatus;
		Status = status;
		IsOldInclude = isOldInclude;
		UseClassCode = useClassCode;
		UseClassName = useClassName;
		ClassCoverScope = classCoverScope;
		CreatedDate = createdDate;
		StartDate = startDate;
		EndDate = endDate;
		Result = result;
	}

	/**
	 * 优惠券代码
	 * 
	 * @return
	 */
	public String getCouponCode() {
		return CouponCode;
	}

	/**
	 * 优惠券代码
	 * 
	 * @param couponCode
	 */
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	/**
	 * 优惠券ID
	 * 
	 * @return
	 */
	public String getCouponRuleID() {
		return CouponRuleID;
	}

	/**
	 * 优惠券ID
	 * 
	 * @param couponRuleID
	 */
	public void setCouponRuleID(String couponRuleID) {
		CouponRuleID = couponRuleID;
	}

	/**
	 * 学生代码
	 * 
	 * @return
	 */
	public String getStudentCode() {
		return StudentCode;
	}

	/**
	 * 学生代码
	 * 
	 * @param studentCode
	 */
	public void setStudentCode(String studentCode) {
		StudentCode = studentCode;
	}

	/**
	 * 学生名称
	 * 
	 * @return
	 */
	public String getStudentName() {
		return StudentName;
	}

	/**
	 * 学生名称
	 * 
	 * @param studentName
	 */
	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	/**
	 * 学生手机号码
	 * 
	 * @return
	 */
	public String getStudentMobile() {
		return StudentMobile;
	}

	/**
	 * 学生手机号码
	 * 
	 * @param studentMobile
	 */
	public void setStudentMobile(String studentMobile) {
		StudentMobile = studentMobile;
	}

	/**
	 * 优惠券类别代码
	 * 
	 * @return
	 */
	public String getVoucherItemCode() {
		return VoucherItemCode;
	}

	/**
	 * 优惠券类别代码
	 * 
	 * @param voucherItemCode
	 */
	public void setVoucherItemCode(String voucherItemCode) {
		VoucherItemCode = voucherItemCode;
	}

	/**
	 * 优惠券类型 1:校区优惠卷 2：代金券
	 * 
	 * @return
	 */
	public String getVoucherType() {
		return VoucherType;
	}

	/**
	 * 优惠券类型 1:校区优惠卷 2：代金券
	 * 
	 * @param voucherType
	 */
	public void setVoucherType(String voucherType) {
		VoucherType = voucherType;
	}

	/**
	 * 优惠券值
	 * 
	 * @return
	 */
	public String getVoucherValue() {
		return VoucherValue;
	}

	/**
	 * 优惠券值
	 * 
	 * @param voucherValue
	 */
	public void setVoucherValue(String voucherValue) {
		VoucherValue = voucherValue;
	}

	/**
	 * 发放状态 0：未发放 1：已发放 2：已领取
	 * 
	 * @return
	 */
	public String getDeliverStatus() {
		return DeliverStatus;
	}

	/**
	 * 发放状态 0：未发放 1：已发放 2：已领取
	 * 
	 * @param deliverStatus
	 */
	public void setDeliverStatus(String deliverStatus) {
		DeliverStatus = deliverStatus;
	}

	/**
	 * 状态 1：未使用 2：已使用 3：已过期 4：已删除
	 * 
	 * @return
	 */
	public String getStatus() {
		return Status;
	}

	/**
	 * 状态 1：未使用 2：已使用 3：已过期 4：已删除
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * 是否可校区代金券叠加使用 1：是 0：否
	 * 
	 * @return
	 */
	public String getIsOldInclude() {
		return IsOldInclude;
	}

	/**
	 * 是否可校区代金券叠加使用 1：是 0：否
	 * 
	 * @param isOldInclude
	 */
	public void setIsOldInclude(String isOldInclude) {
		IsOldInclude = isOldInclude;
	}

	/**
	 * 使用班级代码
	 * 
	 * @return
	 */
	public String getUseClassCode() {
		return UseClassCode;
	}

	/**
	 * 使用班级代码
	 * 
	 * @param useClassCode
	 */
	public void setUseClassCode(String useClassCode) {
		UseClassCode = useClassCode;
	}

	/**
	 * 使用班级名称
	 * 
	 * @return
	 */
	public String getUseClassName() {
		return UseClassName;
	}

	/**
	 * 使用班级名称
	 * 
	 * @param useClassName
	 */
	public void setUseClassName(String useClassName) {
		UseClassName = useClassName;
	}

	/**
	 * 使用班级范围 1：指定班级 0：不限班级 2：非指定班级
	 * 
	 * @return
	 */
	public String getClassCoverScope() {
		return ClassCoverScope;
	}

	/**
	 * 使用班级范围 1：指定班级 0：不限班级 2：非指定班级
	 * 
	 * @param classCoverScope
	 */
	public void setClassCoverScope(String classCoverScope) {
		ClassCoverScope = classCoverScope;
	}

	/**
	 * 创建时间
	 * 
	 * @return
	 */
	public String getCreatedDate() {
		return CreatedDate;
	}

	/**
	 * 创建时间
	 * 
	 * @param createdDate
	 */
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	/**
	 * 有效开始时间
	 * 
	 * @return
	 */
	public String getStartDate() {
		return StartDate;
	}

	/**
	 * 有效开始时间
	 * 
	 * @param startDate
	 */
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	/**
	 * 有效结束时间
	 * 
	 * @return
	 */
	public String getEndDate() {
		return EndDate;
	}

	/**
	 * 有效结束时间
	 * 
	 * @param endDate
	 */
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
	 * The output includes the student name and mobile number, so logging it writes them out.
	 */
	@Override
	public String toString() {
		return "CouponItem [CouponCode=" + CouponCode + ", CouponRuleID="
				+ CouponRuleID + ", StudentCode=" + StudentCode
				+ ", StudentName=" + StudentName + ", StudentMobile="
				+ StudentMobile + ", VoucherItemCode=" + VoucherItemCode
				+ ", VoucherType=" + VoucherType + ", VoucherValue="
				+ VoucherValue + ", DeliverStatus=" + DeliverStatus
				+ ", Status=" + Status + ", IsOldInclude=" + IsOldInclude
				+ ", UseClassCode=" + UseClassCode + ", UseClassName="
				+ UseClassName + ", ClassCoverScope=" + ClassCoverScope
				+ ", CreatedDate=" + CreatedDate + ", StartDate=" + StartDate
				+ ", EndDate=" + EndDate + ", Result=" + Result + "]";
	}

}
