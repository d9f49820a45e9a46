/*
 * Adds the list of that day's LessonItem entries to what LessonsDay holds.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 我的课表中的一天（day）及当天的课次
 */
public class MyScheduleInfo extends LessonsDay {
	private List<LessonItem> lessons;

	public List<LessonItem> getLessons() {
		return lessons;
	}
}
