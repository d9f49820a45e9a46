/*
 * Groups the wrong-question entries of one lesson number with a count of them.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 历史作业（实体类）
 */

public class WrongBookLessonList implements Serializable {
	private String lessonNo = "";// 节次
	private int cnt = 0;// 个数
	/**
	 * Unlike the other two fields, the list has no initialiser and stays null until setList is
	 * called. cnt is set independently and is not derived from the list's size.
	 */
	private List<WrongBookLesson> list;// 单节课作业数据

	public String getLessonNo() {
		return lessonNo;
	}

	public void setLessonNo(String lessonNo) {
		this.lessonNo = lessonNo;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public List<WrongBookLesson> getList() {
		return list;
	}

	public void setList(List<WrongBookLesson> list) {
		this.list = list;
	}

}
