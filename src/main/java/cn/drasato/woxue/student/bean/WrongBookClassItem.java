/*
 * Describes one class in a wrong-question notebook listing: school id, class name and code,
 * teacher name, notebook count and a message id. It is Serializable so it can be written out
 * inside WrongBookClassList, and its string fields start as "" rather than null.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

public class WrongBookClassItem implements Serializable{
	

	/**
	 * School id is an int here, starting at 0, while other beans hold it as a String, so moving a
	 * value between them needs parsing or formatting.
	 */
	private int schoolId = 0; //校区Id
	private String className="";//: 错题本班级名称
	private String classCode="";//: 班级代码
	private String teacherName="";//: 老师名字
	private String errorNoteBookCnt="";//: 错题本数量
	private String messageId = "";//消息id
	
	public int getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassCode() {
		return classCode;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getErrorNoteBookCnt() {
		return errorNoteBookCnt;
	}
	public void setErrorNoteBookCnt(String errorNoteBookCnt) {
		this.errorNoteBookCnt = errorNoteBookCnt;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	
	
	
	
}
