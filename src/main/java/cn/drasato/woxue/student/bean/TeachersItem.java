/*
 * A teacher in the course detail, with an avatar URL and the lesson numbers that teacher teaches,
 * kept as strings.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 课程详情中的老师及其授课课次
 */
public class TeachersItem {
	private String teacherName;
	private String logoUrl;// 头像
	private List<String> lessonNo;// 授课课次

	public String getTeacherName() {
		return teacherName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public List<String> getLessonNo() {
		return lessonNo;
	}
}
