/*
 * Stores one wrong-question entry from a lesson's homework history: ids for the entry, paper,
 * subject and test, the question name and type, read state, lesson status, creation time, owning
 * message id and H5 display fields. Every field starts as an empty string, so getters return ""
 * rather than null until a setter stores something else. The class is Serializable so that whole
 * lists can be written out inside WrongBookLessonList.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 单节课列表历史作业(实体类)
 */
public class WrongBookLesson implements Serializable {

	private String errorNoteBookId = "";// 错题id
	private String questionType = "";// 知识点
	private String questionName = "";// 题目名称
	/**
	 * The paper_name field and its accessors keep the underscore, giving the bean property
	 * paper_name instead of the camel case used by the other fields.
	 */
	private String paper_name = "";// 作业名
	/**
	 * Read state is text rather than a boolean, so checks must compare against the exact string
	 * the source sends.
	 */
	private String isRead = "";// 是否已读
	private String paperId = "";// 作业id
	private String subjectId = "";// 科目id
	private String lessonStatus = "";// 状态 已上为context ,未上为plan
	private String testId = "";// 测试 id
	private String createTime = "";// 创建时间
	private String messageId = "";//引用所属的消息ID
	private String h5Type = "";//h5类型(录播1:直播2)
	/**
	 * h5FromTo is passed through unchanged; this class gives its values no meaning.
	 */
	private String h5FromTo = "";
	public String getErrorNoteBookId() {
		return errorNoteBookId;
	}
	public void setErrorNoteBookId(String errorNoteBookId) {
		this.errorNoteBookId = errorNoteBookId;
	}
	public String getQuestionType() {
		return questionType;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public String getQuestionName() {
		return questionName;
	}
	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}
	public String getPaper_name() {
		return paper_name;
	}
	public void setPaper_name(String paper_name) {
		this.paper_name = paper_name;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getPaperId() {
		return paperId;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getLessonStatus() {
		return lessonStatus;
	}
	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}
	public String getTestId() {
		return testId;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getH5Type() {
		return h5Type;
	}
	public void setH5Type(String h5Type) {
		this.h5Type = h5Type;
	}
	public String getH5FromTo() {
		return h5FromTo;
	}
	public void setH5FromTo(String h5FromTo) {
		this.h5FromTo = h5FromTo;
	}
	
	
	
	
}
