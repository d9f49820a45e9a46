/*
 * One teacher in the 老带新 list: name, subject, avatar URL and user id, all returned unchanged as
 * strings.
 */
package cn.drasato.woxue.student.bean;

/**
 * 老带新中的一位老师
 */
public class OldRecommendNewItem {
	private String teacherName;
	private String course;// 科目
	private String teacherLogourl;// 头像
	private String userId;

	public String getTeacherName() {
		return teacherName;
	}

	public String getCourse() {
		return course;
	}

	public String getTeacherLogourl() {
		return teacherLogourl;
	}

	public String getUserId() {
		return userId;
	}
}
