/*
 * Name and code of one teacher of a class, returned as stored.
 */
package cn.drasato.woxue.student.bean;

/**
 * 班级的授课老师
 */
public class Teachers {
	private String teacherName;
	private String teacherCode;

	public String getTeacherName() {
		return teacherName;
	}

	public String getTeacherCode() {
		return teacherCode;
	}
}
