/*
 * Read-only holder for one of the user's classes, with its code, name and printed address. It is
 * Serializable, so an instance can be put into a Bundle or Intent extra.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 我的班级中的一个班级
 */
public class MyClassItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String classCode;
	private String className;
	private String printAddress;// 上课地址

	public String getClassCode() {
		return classCode;
	}

	public String getClassName() {
		return className;
	}

	public String getPrintAddress() {
		return printAddress;
	}
}
