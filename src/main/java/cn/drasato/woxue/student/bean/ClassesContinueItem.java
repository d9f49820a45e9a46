/*
 * Groups one subject's classes under its name.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 一个科目下符合续报条件的班级
 */
public class ClassesContinueItem {
	private String subjectName;// 科目名称
	/**
	 * Each entry is a ClassesItem; the list is returned as it is held.
	 */
	private List<ClassesItem> classes;

	public String getSubjectName() {
		return subjectName;
	}

	public List<ClassesItem> getClasses() {
		return classes;
	}
}
