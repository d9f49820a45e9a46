/*
 * Holds the details of a class being ordered, all as strings read through getters; nothing here
 * sets them.
 */
package cn.drasato.woxue.student.bean;

/**
 * 确认订单中的班级信息（OrderClassInfo 返回的 classInfo）
 */
public class ClassInfo {
	private String classCode;// 班级代码
	private String className;// 班级名称
	private String learnPlace;// 上课地点
	private String learnStartTime;// 开课日期 yyyy-MM-dd
	private String learnEndTime;// 结课日期 yyyy-MM-dd
	private String learnTime;// 上课时间
	/**
	 * Fees can be "", so it must be checked before being read as a number.
	 */
	private String fees;// 班级费用，可为""
	/**
	 * Limit and enrolled count are strings too; callers parse them to compare.
	 */
	private String maxNum;// 班级上限
	private String currentNum;// 已报人数

	public String getClassCode() {
		return classCode;
	}

	public String getClassName() {
		return className;
	}

	public String getLearnPlace() {
		return learnPlace;
	}

	public String getLearnStartTime() {
		return learnStartTime;
	}

	public String getLearnEndTime() {
		return learnEndTime;
	}

	public String getLearnTime() {
		return learnTime;
	}

	public String getFees() {
		return fees;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public String getCurrentNum() {
		return currentNum;
	}
}
