/*
 * Holds one class's listing details as strings with getters only, plus its teachers as a list.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 续班与搜索结果中的一个班级
 */
public class ClassesItem {
	private String classCode;// 班级代码
	private String className;// 班级名称
	private String printAddress;// 上课地址
	private List<Teachers> teachers;// 授课老师
	/**
	 * Start and end include the time of day, unlike ClassInfo's dates.
	 */
	private String classStartTime;// 开课时间 yyyy-MM-dd HH:mm:ss
	private String classEndTime;// 结课时间 yyyy-MM-dd HH:mm:ss
	private String classSprintTime;// 上课时段
	private String fee;// 费用
	/**
	 * Limit and enrolled count are strings; callers parse them before comparing.
	 */
	private String studentMaxCount;// 班级上限
	private String studentCount;// 已报人数
	private String schoolId;// 校区id

	public String getClassCode() {
		return classCode;
	}

	public String getClassName() {
		return className;
	}

	public String getPrintAddress() {
		return printAddress;
	}

	public List<Teachers> getTeachers() {
		return teachers;
	}

	public String getClassStartTime() {
		return classStartTime;
	}

	public String getClassEndTime() {
		return classEndTime;
	}

	public String getClassSprintTime() {
		return classSprintTime;
	}

	public String getFee() {
		return fee;
	}

	public String getStudentMaxCount() {
		return studentMaxCount;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public String getSchoolId() {
		return schoolId;
	}
}
