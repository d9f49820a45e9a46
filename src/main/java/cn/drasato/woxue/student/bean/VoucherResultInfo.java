/*
 * Describes one line of a purchase being priced with vouchers: student, class, course and price
 * details, together with the list of voucher rules returned for it. All scalar values are kept as
 * strings with no parsing or checking, so numbers and dates reach the caller as received. The
 * nested VoucherResultItem list is the only structured part. It is created empty with the object,
 * and toString walks it, so printing an instance also prints every voucher item.
 */
package cn.drasato.woxue.student.bean;

import java.util.ArrayList;
import java.util.List;

public class VoucherResultInfo {

	/**
	 * The total count is stored separately from the list, and nothing here keeps the two in step,
	 * so it may differ from the list size.
	 */
	private String totalSize;// 优惠券信息总条数

	/**
	 * Most field names start with a capital letter while the accessors use ordinary bean names, as
	 * with Quantity and getQuantity. A mapper binding by field sees the capitalised name, and one
	 * binding by accessor sees the lower-case property, so renaming either side can change which
	 * key is filled.
	 */
	private String Quantity;
	private String StudentCode;
	private String isOldStucent;
	private String StudentIdx;
	private String isRecommand;
	/**
	 * Prices and the book fee are text, so parse them before arithmetic, and expect null when the
	 * source omitted them.
	 */
	private String TotalPrice;
	private String UnitPrice;
	private String ListPrice;
	private String DepartmentCode;
	private String ProjectCode;
	private String ClassCode;
	private String CourseCode;
	private String ClassEndDate;
	private String ClassStartDate;
	private String BookFee;
	private String ResideClass;
	private String ItemIdx;
	private String BatchItemCode;
	private String VoucherItemCode;
	private String isBonous;
	private String bInsert;
	private String dtInDate;
	private String RefundRule;
	private String OldRecommendStudentCode;
	private String nMakePoint;
	/**
	 * Starts as an empty ArrayList, so a fresh object returns a list rather than null here. Only
	 * setVoucherResultList can replace it, and that setter stores the given reference, possibly
	 * null.
	 */
	private List<VoucherResultItem> VoucherResultList = new ArrayList<VoucherResultItem>();

	public String getQuantity() {
		return Quantity;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}

	public String getStudentCode() {
		return StudentCode;
	}

	public void setStudentCode(String studentCode) {
		StudentCode = studentCode;
	}

	public String getIsOldStucent() {
		return isOldStucent;
	}

	public void setIsOldStucent(String isOldStucent) {
		this.isOldStucent = isOldStucent;
	}

	public String getStudentIdx() {
		return StudentIdx;
	}

	public void setStudentIdx(String studentIdx) {
		StudentIdx = studentIdx;
	}

	public String getIsRecommand() {
		return isRecommand;
	}

	public void setIsRecommand(String isRecommand) {
		this.isRecommand = isRecommand;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	public String getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}

	public String getListPrice() {
		return ListPrice;
	}

	public void setListPrice(String listPrice) {
		ListPrice = listPrice;
	}

	public String getDepartmentCode() {
		return DepartmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		DepartmentCode = departmentCode;
	}

	public String getProjectCode() {
		return ProjectCode;
	}

	public void setProjectCode(String projectCode) {
		ProjectCode = projectCode;
	}

	public String getClassCode() {
		return ClassCode;
	}

	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}

	public String getCourseCode() {
		return CourseCode;
	}

	public void setCourseCode(String courseCode) {
		CourseCode = courseCode;
	}

	public String getClassEndDate() {
		return ClassEndDate;
	}

	public void setClassEndDate(String classEndDate) {
		ClassEndDate = classEndDate;
	}

	public String getClassStartDate() {
		return ClassStartDate;
	}

	public void setClassStartDate(String classStartDate) {
		ClassStartDate = classStartDate;
	}

	public String getBookFee() {
		return BookFee;
	}

	public void setBookFee(String bookFee) {
		BookFee = bookFee;
	}

	public String getResideClass() {
		return ResideClass;
	}

	public void setResideClass(String resideClass) {
		ResideClass = resideClass;
	}

	public String getItemIdx() {
		return ItemIdx;
	}

	public void setItemIdx(String itemIdx) {
		ItemIdx = itemIdx;
	}

	public String getBatchItemCode() {
		return BatchItemCode;
	}

	public void setBatchItemCode(String batchItemCode) {
		BatchItemCode = batchItemCode;
	}

	public String getVoucherItemCode() {
		return VoucherItemCode;
	}

	public void setVoucherItemCode(String voucherItemCode) {
		VoucherItemCode = voucherItemCode;
	}

	public String getIsBonous() {
		return isBonous;
	}

	public void setIsBonous(String isBonous) {
		this.isBonous = isBonous;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getbInsert() {
		return bInsert;
	}

	public void setbInsert(String bInsert) {
		this.bInsert = bInsert;
	}

	public String getDtInDate() {
		return dtInDate;
	}

	public void setDtInDate(String dtInDate) {
		this.dtInDate = dtInDate;
	}

	public String getRefundRule() {
		return RefundRule;
	}

	public void setRefundRule(String refundRule) {
		RefundRule = refundRule;
	}

	public String getOldRecommendStudentCode() {
		return OldRecommendStudentCode;
	}

	public void setOldRecommendStudentCode(String oldRecommendStudentCode) {
		OldRecommendStudentCode = oldRecommendStudentCode;
	}

	public String getnMakePoint() {
		return nMakePoint;
	}

	public void setnMakePoint(String nMakePoint) {
		this.nMakePoint = nMakePoint;
	}

	/**
	 * Returns the held list itself, so adding or removing through the result changes this object.
	 */
	public List<VoucherResultItem> getVoucherResultList() {
		return VoucherResultList;
	}

	/**
	 * Keeps the caller's list rather than copying it, so later changes by the caller show up here.
	 */
	public void setVoucherResultList(List<VoucherResultItem> voucherResultList) {
		VoucherResultList = voucherResultList;
	}

	@Override
	public String toString() {
		// totalSize is printed after isBonous, not first as declared. The list is printed through
		// its own toString, which renders each VoucherResultItem, so the output grows with the
		// number of items.
		return "VoucherResultInfo [Quantity=" + Quantity + ", StudentCode="
				+ StudentCode + ", isOldStucent=" + isOldStucent
				+ ", StudentIdx=" + StudentIdx + ", isRecommand="
				+ isRecommand + ", TotalPrice=" + TotalPrice + ", UnitPrice="
				+ UnitPrice + ", ListPrice=" + ListPrice + ", DepartmentCode="
				+ DepartmentCode + ", ProjectCode=" + ProjectCode
				+ ", ClassCode=" + ClassCode + ", CourseCode=" + CourseCode
				+ ", ClassEndDate=" + ClassEndDate + ", ClassStartDate="
				+ ClassStartDate + ", BookFee=" + BookFee + ", ResideClass="
				+ ResideClass + ", ItemIdx=" + ItemIdx + ", BatchItemCode="
				+ BatchItemCode + ", VoucherItemCode=" + VoucherItemCode
				+ ", isBonous=" + isBonous + ", totalSize=" + totalSize
				+ ", bInsert=" + bInsert + ", dtInDate=" + dtInDate
				+ ", RefundRule=" + RefundRule + ", OldRecommendStudentCode="
				+ OldRecommendStudentCode + ", nMakePoint=" + nMakePoint
				+ ", VoucherResultList=" + VoucherResultList + "]";
	}

}
