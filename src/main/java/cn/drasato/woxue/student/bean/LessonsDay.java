/*
 * Pairs a day string with a lesson-count string through plain setters and getters. Both start null
 * until set, and no format is checked.
 */
package cn.drasato.woxue.student.bean;

/**
 * 课时信息
 */
public class LessonsDay {
    /**
     * 时间：yyyy-MM-dd 例如：2016-9-28
     * 课时：格式如下：[语文]夏季直通车预热、[数学]夏季直通车预热……（具体查看UI）
     */
    private String day;
    private String lessonCount;

    public void setDay(String day) {
        this.day = day;
    }

    public void setLessonCount(String lessonCount) {
        this.lessonCount = lessonCount;
    }

    public String getDay() {
        return day;
    }

    public String getLessonCount() {
        return lessonCount;
    }
}
