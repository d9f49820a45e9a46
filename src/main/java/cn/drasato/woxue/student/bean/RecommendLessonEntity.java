/*
 * Describes one recommended class with name, code, room, date, time and price strings plus an int
 * label flag, through plain getters and setters. Every string starts empty, so an unset field
 * reads as "" rather than null.
 */
package cn.drasato.woxue.student.bean;

/**
 * 推荐课程实体
 */
public class RecommendLessonEntity {
    private String className = "";
    private String classCode = "";
    private String classRoom = "";
    private String classDate = "";
    private String classSprintTime = "";
    /**
     * Kept as text, so any formatting or comparison is left to the caller.
     */
    private String money = "";
    /**
     * A new object starts at 1, the value the inline note lists as new, not 0. setLabelFlag
     * accepts any int with no check for 0 to 2.
     */
    private int labelFlag = 1;// 0正常 1新 2满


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

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassSprintTime() {
        return classSprintTime;
    }

    public void setClassSprintTime(String classSprintTime) {
        this.classSprintTime = classSprintTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getLabelFlag() {
        return labelFlag;
    }

    public void setLabelFlag(int labelFlag) {
        this.labelFlag = labelFlag;
    }
}
