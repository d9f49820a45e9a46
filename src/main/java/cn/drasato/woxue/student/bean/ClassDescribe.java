package cn.drasato.woxue.student.bean;

/**
 *该实体类，是班级基本信息的实体类，用于分类查询和班级搜索结果查询返回结果
 */
public class ClassDescribe {

	/**
	 * Every field is a String, including counts, fee and coordinates; parse them before doing
	 * arithmetic or comparing sizes.
	 */
	private String classCode;// 班级代码
	private String className;// 班级名称
	private String schoolName;// 校区名称
	private String classType;// 班级类型
	private String lessonCount;// 班级课次数
	private String lessonFinished;// 第几节课
	private String classSprintTime;// 班级直冲日期
	/**
	 * studentMaxCount and studentNormalCount are both strings; a free-seat check must parse them
	 * first, or "9" compares greater than "10".
	 */
	private String studentMaxCount;// 班级上限
	private String studentNormalCount;// 班级已有人数
	private String fee;// 班级费用
	private String classEndDate;// 报名结束时间
	private String classAddress;// 开课地址
	/**
	 * Longitude and latitude stay as text; convert them to numbers before any distance or map use.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String classStatus;// 班级状态
	/**
	 * rownum is a String, so sorting on it directly is lexical: "10" comes before "2". Parse it to
	 * get the default numeric order.
	 */
	private String rownum;// 班级默认排序用编号
	private String classStartDate; // 班级开课时间
	private String xdfSchoolId;// 校区ID
	/**
	 * teacherCode and userId are each filled only by the caller that uses them, so expect either
	 * one to be null.
	 */
	private String teacherCode;// 老师ID
	private String userId;// 用户ID

	/**
	 * 获取老师ID，东方优播上
	 * 
	 * @return
	 */
	public String getTeacherCode() {
		// Returns null until setTeacherCode is called.
		return teacherCode;
	}

	/**
	 * 设置老师ID，东方优播上
	 * 
	 * @param teacherCode
	 */
	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}

	/**
	 * 获取用户ID,我学上使用
	 */
	public String getUserId() {
		// Returns null until setUserId is called.
		return userId;
	}

	/**
	 * 设置用户ID,我学上使用
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 获取校区ID
	 * 
	 * @return
	 */
	public String getXdfSchoolId() {
		return xdfSchoolId;
	}

	/**
	 * 设置校区ID
	 * 
	 * @param xdfSchoolId
	 */
	public void setXdfSchoolId(String xdfSchoolId) {
		this.xdfSchoolId = xdfSchoolId;
	}

	/**
	 * 获取班级代码
	 * 
	 * @return
	 */
	public String getClassCode() {
		return classCode;
	}

	/**
	 * 设置班级代码
	 * 
	 * @param classCode
	 */
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	/**
	 * 获取班级名称
	 * 
	 * @return
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * 设置班级名称
	 * 
	 * @param className
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 获取校区名称
	 * 
	 * @return
	 */
	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * 设置校区名称
	 * 
	 * @param schoolName
	 */
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * 获取班级类型
	 * 
	 * @return
	 */
	public String getClassType() {
		return classType;
	}

	/**
	 * 设置班级类型
	 * 
	 * @param classType
	 */
	public void setClassType(String classType) {
		this.classType = classType;
	}

	/**
	 * 获取班级课次数
	 * 
	 * @return
	 */
	public String getLessonCount() {
		return lessonCount;
	}

	/**
	 * 设置班级课次数
	 * 
	 * @param lessonCount
	 */
	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}

	/**
	 * 获取班级开课时间
	 * 
	 * @return 格式：yyyy-MM-dd hh:mm:ss
	 */
	public String getClassStartDate() {
		return classStartDate;
	}

	/**
	 * 设置班级开课时间
	 * 
	 * @param classStartDate
	 *            格式：yyyy-MM-dd hh:mm:ss
	 */
	public void setClassStartDate(String classStartDate) {
		this.classStartDate = classStartDate;
	}

	/**
	 * 获取上第几节
	 * 
	 * @return
	 */
	public String getLessonFinished() {
		return lessonFinished;
	}

	/**
	 * 设置上第几节
	 * 
	 * @param lessonFinished
	 */
	public void setLessonFinished(String lessonFinished) {
		this.lessonFinished = lessonFinished;
	}

	/**
	 * 获取班级直冲剩余时间
	 * 
	 * @return
	 */
	public String getClassSprintTime() {
		return classSprintTime;
	}

	/**
	 * 设置班级直冲剩余时间
	 * 
	 * @param classSprintTime
	 */
	public void setClassSprintTime(String classSprintTime) {
		this.classSprintTime = classSprintTime;
	}

	/**
	 * 获取班级上限
	 * 
	 * @return
	 */
	public String getStudentMaxCount() {
		return studentMaxCount;
	}

	/**
	 * 设置班级上限
	 * 
	 * @param studentMaxCount
	 */
	public void setStudentMaxCount(String studentMaxCount) {
		this.studentMaxCount = studentMaxCount;
	}

	/**
	 * 获取班级已有人数
	 * 
	 * @return
	 */
	public String getStudentNormalCount() {
		return studentNormalCount;
	}

	/**
	 * 设置班级已有人数
	 * 
	 * @param studentNormalCount
	 */
	public void setStudentNormalCount(String studentNormalCount) {
		this.studentNormalCount = studentNormalCount;
	}

	/**
	 * 获取班级费用
	 * 
	 * @return
	 */
	public String getFee() {
		return fee;
	}

	/**
	 * 设置班级费用
	 * 
	 * @param fee
	 */
	public void setFee(String fee) {
		this.fee = fee;
	}

	/**
	 * 获取报名结束时间
	 * 
	 * @return 格式：yyyy-MM-dd hh:mm:ss
	 */
	public String getClassEndDate() {
		return classEndDate;
	}

	/**
	 * 设置报名结束时间
	 * 
	 * @param classEndDate
	 *            格式：yyyy-MM-dd hh:mm:ss
	 */
	public void setClassEndDate(String classEndDate) {
		this.classEndDate = classEndDate;
	}

	/**
	 * 家长端我的课程列表接口用
	 * 
	 * @return
	 */
	public String getClassAddress() {
		return classAddress;
	}

	/**
	 * 家长端我的课程列表接口用
	 * 
	 * @param classAddress
	 */
	public void setClassAddress(String classAddress) {
		this.classAddress = classAddress;
	}

	/**
	 * 获取经度
	 * 
	 * @return
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * 设置经度
	 * 
	 * @param longitude
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * 获取纬度
	 * 
	 * @return
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * 设置纬度
	 * 
	 * @param latitude
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * 获取班级状态
	 * 
	 * @return
	 */
	public String getClassStatus() {
		return classStatus;
	}

	/**
	 * 设置班级状态
	 * 
	 * @param classStatus
	 */
	public void setClassStatus(String classStatus) {
		this.classStatus = classStatus;
	}

	/**
	 * 获取班级默认排序编号
	 * 
	 * @return
	 */
	public String getRownum() {
		return rownum;
	}

	/**
	 * 设置班级默认排序编号
	 * 
	 * @param rownum
	 */
	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

}
