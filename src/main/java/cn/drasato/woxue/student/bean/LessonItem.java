/*
 * Read-only holder for one scheduled lesson. It keeps the start and end times, the class code, and
 * the lesson number and total lesson count as strings. The class name sits in the nested
 * ClassDetail and the room name in Room. Each getter returns its field as stored, so any value
 * that was never filled comes back null.
 */
package cn.drasato.woxue.student.bean;

/**
 * 课表中的一个课次
 */
public class LessonItem {
	private String lessonStartTime;// 上课时间
	private String lessonEndTime;// 下课时间
	private String classCode;
	private String lessonNo;// 第几课次
	private String lessonCount;// 总课次
	private String courseName;
	private ClassDetail classDetail;
	private Room room;

	public String getLessonStartTime() {
		return lessonStartTime;
	}

	public String getLessonEndTime() {
		return lessonEndTime;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getLessonNo() {
		return lessonNo;
	}

	public String getLessonCount() {
		return lessonCount;
	}

	public String getCourseName() {
		return courseName;
	}

	public ClassDetail getClassDetail() {
		return classDetail;
	}

	public Room getRoom() {
		return room;
	}

	public static class ClassDetail {
		private String className;

		public String getClassName() {
			return className;
		}
	}

	public static class Room {
		private String roomName;// 教室

		public String getRoomName() {
			return roomName;
		}
	}
}
