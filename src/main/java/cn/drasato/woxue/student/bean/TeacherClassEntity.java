/*
 * Carries one class as taught by a teacher: name, code, location, date, fee, enrollment status
 * label, teacher code and school id. Unlike the student record, every field is initialised to an
 * empty string. Getters therefore return "" rather than null until a setter stores something else,
 * including a null passed in.
 */
package cn.drasato.woxue.student.bean;

public class TeacherClassEntity {
	private String className = "";// 班级名称
	private String classCode = "";// 班级代码
	private String classAddress = "";// 上课地点
	private String classDate = "";// 班级日期
	/**
	 * The fee stays text, so any sum or comparison needs parsing, and the empty default fails
	 * numeric parsing.
	 */
	private String fee = "";// 班级费用
	private String registStatusName = "";// 报读状态名称
	private String teacherCode = "";// 老师代码
	private String schoolId = "";// 校区id

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassAddress() {
		return classAddress;
	}

	public void setClassAddress(String classAddress) {
		this.classAddress = classAddress;
	}

	public String getClassDate() {
		return classDate;
	}

	public void setClassDate(String classDate) {
		this.classDate = classDate;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRegistStatusName() {
		return registStatusName;
	}

	public void setRegistStatusName(String registStatusName) {
		this.registStatusName = registStatusName;
	}

	public String getTeacherCode() {
		return teacherCode;
	}

	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

}
