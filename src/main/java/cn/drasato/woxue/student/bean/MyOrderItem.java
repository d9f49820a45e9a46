/*
 * One class line inside an order: its code, its name and its list price, all kept as strings.
 */
package cn.drasato.woxue.student.bean;

/**
 * 订单中的一个班级
 */
public class MyOrderItem {
	private String classCode;
	private String className;
	private String price;// 原价

	public String getClassCode() {
		return classCode;
	}

	public String getClassName() {
		return className;
	}

	public String getPrice() {
		return price;
	}
}
