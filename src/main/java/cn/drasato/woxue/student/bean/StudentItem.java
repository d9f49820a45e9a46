/*
 * Holds one student record as plain strings: school and student identifiers, name, gender, the
 * enrollment start date, flags for renewal, withdrawal and transfer, a bound class count and an
 * avatar address. Every field starts null and is only filled through its setter. No value is
 * parsed or checked, so flags, dates and the count keep whatever text the caller supplied.
 */
package cn.drasato.woxue.student.bean;

public class StudentItem {

	private String schoolId;// 校区id
	private String studentCode;// 学生编号
	private String studentName;// 学生姓名
	private String gender;// 学生性别
	/**
	 * The three flags are strings, not booleans, so a caller must compare them against whatever
	 * encoding the source sends; none is defined here.
	 */
	private String continued;// 24节课内成功续费标识
	private String registClassDate;// 报读开班日期
	private String quitted;// 24节课内退班标识
	/**
	 * The count is held as text too, so arithmetic needs parsing, and an unset value is null
	 * rather than zero.
	 */
	private String countinuedClassCount;// 绑定班级数
	private String transferred;// 24节课内成功转班标识
	private String avatarSmallUrl;// 头像

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getStudentCode() {
		return studentCode;
	}

	public void setStudentCode(String studentCode) {
		this.studentCode = studentCode;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getContinued() {
		return continued;
	}

	public void setContinued(String continued) {
		this.continued = continued;
	}

	public String getRegistClassDate() {
		return registClassDate;
	}

	public void setRegistClassDate(String registClassDate) {
		this.registClassDate = registClassDate;
	}

	public String getQuitted() {
		return quitted;
	}

	public void setQuitted(String quitted) {
		this.quitted = quitted;
	}

	public String getCountinuedClassCount() {
		return countinuedClassCount;
	}

	public void setCountinuedClassCount(String countinuedClassCount) {
		this.countinuedClassCount = countinuedClassCount;
	}

	public String getTransferred() {
		return transferred;
	}

	public void setTransferred(String transferred) {
		this.transferred = transferred;
	}

	public String getAvatarSmallUrl() {
		return avatarSmallUrl;
	}

	public void setAvatarSmallUrl(String avatarSmallUrl) {
		this.avatarSmallUrl = avatarSmallUrl;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order; fields never set print as the word null.
		return "StudentItem [schoolId=" + schoolId + ", studentCode="
				+ studentCode + ", studentName=" + studentName + ", gender="
				+ gender + ", continued=" + continued + ", registClassDate="
				+ registClassDate + ", quitted=" + quitted
				+ ", countinuedClassCount=" + countinuedClassCount
				+ ", transferred=" + transferred + ", avatarSmallUrl="
				+ avatarSmallUrl + "]";
	}

}
