/*
 * Holds one student name together with that student's list of student-code entries, both returned
 * as stored.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 我的学员号：姓名及其学员号列表
 */
public class MyCode {
	private String studentName;
	private List<MyStudentCode> students;

	public String getStudentName() {
		return studentName;
	}

	public List<MyStudentCode> getStudents() {
		return students;
	}
}
