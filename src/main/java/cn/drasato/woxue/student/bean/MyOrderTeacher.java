/*
 * Serializable holder for one teacher's name, the element type of the teacher list in OrderItems.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 订单详情中班级的老师
 */
public class MyOrderTeacher implements Serializable {
	private static final long serialVersionUID = 1L;
	private String teacherName;

	public String getTeacherName() {
		return teacherName;
	}
}
