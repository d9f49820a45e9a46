/*
 * Carries one enrollment check result as four string properties: class code, permit, open date and
 * message code. Each stays null until its setter runs, and nothing here parses or validates the
 * values.
 */
package cn.drasato.woxue.student.bean;

/**
 * 选课预览结果 选课后返回结果
 * 
 */
public class CheckEnrollItem {

	private String classCode;
	private String permit;
	private String openDate;
	private String msgCode;

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

}
