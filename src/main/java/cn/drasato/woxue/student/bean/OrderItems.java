/*
 * Read-only, Serializable description of one class inside an order's detail. It covers the class
 * name and code, its teachers, and where and when it is taught. It also holds the unit price and
 * the registration status as both a code and a display name. All scalar values stay strings, so
 * any arithmetic on the price or date comparison must parse them first.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情中的一个班级
 */
public class OrderItems implements Serializable {
	private static final long serialVersionUID = 1L;
	private String className;
	private String classCode;
	/**
	 * Each element is a Serializable MyOrderTeacher, which lets this item be serialized along with
	 * its teacher list when the list itself is serializable.
	 */
	private List<MyOrderTeacher> teachers;
	private String learnPlace;// 上课地点
	private String classStartDate;
	private String classEndDate;
	private String learnTime;// 上课时间
	private String unitPrice;// 单价
	private String registStatus;// 报名状态 1..4
	private String registStatusName;
	private String shareUrl;// 分享链接

	public String getClassName() {
		return className;
	}

	public String getClassCode() {
		return classCode;
	}

	public List<MyOrderTeacher> getTeachers() {
		return teachers;
	}

	public String getLearnPlace() {
		return learnPlace;
	}

	public String getClassStartDate() {
		return classStartDate;
	}

	public String getClassEndDate() {
		return classEndDate;
	}

	public String getLearnTime() {
		return learnTime;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getRegistStatus() {
		return registStatus;
	}

	public String getRegistStatusName() {
		return registStatusName;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
