/*
 * Holds one voucher or discount rule offered for a purchase line: its name, description, codes,
 * type, group, priority, discount amount, gift hours, point settings, method, category, validity
 * dates and class scope. Every field is a String that starts null and is stored and returned
 * without conversion, so numeric and date values must be parsed by the caller. Instances are
 * collected in the voucher list of VoucherResultInfo, whose toString prints each one through this
 * class's toString.
 */
package cn.drasato.woxue.student.bean;

public class VoucherResultItem {

	/**
	 * The Preferential_ fields begin with a capital letter, while the property derived from their
	 * accessors begins lower-case, as in preferential_Rule_VoucherName. A mapper binding by field
	 * and one binding by accessor therefore look for different keys, and both names must be kept
	 * aligned when renaming.
	 */
	private String Preferential_Rule_VoucherName;
	private String Preferential_Rule_VoucherDescription;
	private String Preferential_Rule_VoucherItemCode;
	private String Preferential_Rule_VoucherCode;
	private String Preferential_Rule_VocherType;
	private String Preferential_Rule_ROL;
	private String Preferential_Rule_Group;
	/**
	 * Priority level is text, so sorting rules by it with string comparison puts "10" before "9";
	 * parse it to compare numerically.
	 */
	private String Preferential_Priority_Level;
	/**
	 * The discount amount is a string as well. An absent value is null, and an empty one fails
	 * numeric parsing.
	 */
	private String Preferential_Item_Discount_Amount;
	private String nGiftLessonHour;
	/**
	 * All prerequisite class item codes share one string, and no splitting is done here, so any
	 * separator is whatever the source used.
	 */
	private String PreClassItemCodes;
	private String SpecialConditionDescription;
	/**
	 * The four nIntegral values are independent strings; nothing in this class combines them or
	 * checks that they are numeric.
	 */
	private String nIntegralMultiple;
	private String nIntegralGift;
	private String nIntegralOldStudent;
	private String nIntegralRecommendMultiple;
	private String sPreferentialMethod;
	private String sDiscountBy;
	private String sCategory;
	/**
	 * Start and end dates are unparsed text, so nothing checks that StartDate precedes EndDate or
	 * that either is a valid date.
	 */
	private String StartDate;
	private String EndDate;
	private String ClassCoverScope;

	/**
	 * Each accessor pair only reads or writes its field, with no validation, trimming or default,
	 * so a null set here is returned as null.
	 */
	public String getPreferential_Rule_VoucherName() {
		return Preferential_Rule_VoucherName;
	}

	public void setPreferential_Rule_VoucherName(
			String preferential_Rule_VoucherName) {
		Preferential_Rule_VoucherName = preferential_Rule_VoucherName;
	}

	public String getPreferential_Rule_VoucherDescription() {
		return Preferential_Rule_VoucherDescription;
	}

	public void setPreferential_Rule_VoucherDescription(
			String preferential_Rule_VoucherDescription) {
		Preferential_Rule_VoucherDescription = preferential_Rule_VoucherDescription;
	}

	public String getPreferential_Rule_VoucherItemCode() {
		return Preferential_Rule_VoucherItemCode;
	}

	public void setPreferential_Rule_VoucherItemCode(
			String preferential_Rule_VoucherItemCode) {
		Preferential_Rule_VoucherItemCode = preferential_Rule_VoucherItemCode;
	}

	public String getPreferential_Rule_VoucherCode() {
		return Preferential_Rule_VoucherCode;
	}

	public void setPreferential_Rule_VoucherCode(
			String preferential_Rule_VoucherCode) {
		Preferential_Rule_VoucherCode = preferential_Rule_VoucherCode;
	}

	public String getPreferential_Rule_VocherType() {
		return Preferential_Rule_VocherType;
	}

	public void setPreferential_Rule_VocherType(
			String preferential_Rule_VocherType) {
		Preferential_Rule_VocherType = preferential_Rule_VocherType;
	}

	public String getPreferential_Rule_ROL() {
		return Preferential_Rule_ROL;
	}

	public void setPreferential_Rule_ROL(String preferential_Rule_ROL) {
		Preferential_Rule_ROL = preferential_Rule_ROL;
	}

	public String getPreferential_Rule_Group() {
		return Preferential_Rule_Group;
	}

	public void setPreferential_Rule_Group(String preferential_Rule_Group) {
		Preferential_Rule_Group = preferential_Rule_Group;
	}

	public String getPreferential_Priority_Level() {
		return Preferential_Priority_Level;
	}

	public void setPreferential_Priority_Level(
			String preferential_Priority_Level) {
		Preferential_Priority_Level = preferential_Priority_Level;
	}

	public String getPreferential_Item_Discount_Amount() {
		return Preferential_Item_Discount_Amount;
	}

	public void setPreferential_Item_Discount_Amount(
			String preferential_Item_Discount_Amount) {
		Preferential_Item_Discount_Amount = preferential_Item_Discount_Amount;
	}

	public String getnGiftLessonHour() {
		return nGiftLessonHour;
	}

	public void setnGiftLessonHour(String nGiftLessonHour) {
		this.nGiftLessonHour = nGiftLessonHour;
	}

	public String getPreClassItemCodes() {
		return PreClassItemCodes;
	}

	public void setPreClassItemCodes(String preClassItemCodes) {
		PreClassItemCodes = preClassItemCodes;
	}

	public String getSpecialConditionDescription() {
		return SpecialConditionDescription;
	}

	public void setSpecialConditionDescription(
			String specialConditionDescription) {
		SpecialConditionDescription = specialConditionDescription;
	}

	public String getnIntegralMultiple() {
		return nIntegralMultiple;
	}

	public void setnIntegralMultiple(String nIntegralMultiple) {
		this.nIntegralMultiple = nIntegralMultiple;
	}

	public String getnIntegralGift() {
		return nIntegralGift;
	}

	public void setnIntegralGift(String nIntegralGift) {
		this.nIntegralGift = nIntegralGift;
	}

	public String getnIntegralOldStudent() {
		return nIntegralOldStudent;
	}

	public void setnIntegralOldStudent(String nIntegralOldStudent) {
		this.nIntegralOldStudent = nIntegralOldStudent;
	}

	public String getnIntegralRecommendMultiple() {
		return nIntegralRecommendMultiple;
	}

	public void setnIntegralRecommendMultiple(String nIntegralRecommendMultiple) {
		this.nIntegralRecommendMultiple = nIntegralRecommendMultiple;
	}

	public String getsPreferentialMethod() {
		return sPreferentialMethod;
	}

	public void setsPreferentialMethod(String sPreferentialMethod) {
		this.sPreferentialMethod = sPreferentialMethod;
	}

	public String getsDiscountBy() {
		return sDiscountBy;
	}

	public void setsDiscountBy(String sDiscountBy) {
		this.sDiscountBy = sDiscountBy;
	}

	public String getsCategory() {
		return sCategory;
	}

	public void setsCategory(String sCategory) {
		this.sCategory = sCategory;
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

	public String getClassCoverScope() {
		return ClassCoverScope;
	}

	public void setClassCoverScope(String classCoverScope) {
		ClassCoverScope = classCoverScope;
	}

	@Override
	public String toString() {
		// Prints all 22 fields in declaration order, showing null for any never set;
		// VoucherResultInfo's toString reaches this method for each item in its list.
		return "VoucherResultItem [Preferential_Rule_VoucherName="
				+ Preferential_Rule_VoucherName
				+ ", Preferential_Rule_VoucherDescription="
				+ Preferential_Rule_VoucherDescription
				+ ", Preferential_Rule_VoucherItemCode="
				+ Preferential_Rule_VoucherItemCode
				+ ", Preferential_Rule_VoucherCode="
				+ Preferential_Rule_VoucherCode
				+ ", Preferential_Rule_VocherType="
				+ Preferential_Rule_VocherType + ", Preferential_Rule_ROL="
				+ Preferential_Rule_ROL + ", Preferential_Rule_Group="
				+ Preferential_Rule_Group + ", Preferential_Priority_Level="
				+ Preferential_Priority_Level
				+ ", Preferential_Item_Discount_Amount="
				+ Preferential_Item_Discount_Amount + ", nGiftLessonHour="
				+ nGiftLessonHour + ", PreClassItemCodes=" + PreClassItemCodes
				+ ", SpecialConditionDescription="
				+ SpecialConditionDescription + ", nIntegralMultiple="
				+ nIntegralMultiple + ", nIntegralGift=" + nIntegralGift
				+ ", nIntegralOldStudent=" + nIntegralOldStudent
				+ ", nIntegralRecommendMultiple="
				+ nIntegralRecommendMultiple + ", sPreferentialMethod="
				+ sPreferentialMethod + ", sDiscountBy=" + sDiscountBy
				+ ", sCategory=" + sCategory + ", StartDate=" + StartDate
				+ ", EndDate=" + EndDate + ", ClassCoverScope="
				+ ClassCoverScope + "]";
	}

	
}
