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
     * Money is a string, so it is shown as given and never summed here.
     */
    private String money = "";
    /**
     * The default is 1, meaning new by the note; 0 is normal and 2 is full.
     */
    private int labelFlag = 1;// 0正常 1新 2满


    public String getClassName() {
        return className;
    }

    public void setClassName(String classNamet) {
        this.className = classNamet;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCodet) {
        this.classCode = classCodet;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoomt) {
        this.classRoom = classRoomt;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDatet) {
        this.classDate = classDatet;
    }

    public String getClassSprintTime() {
        return classSprintTime;
    }

    public void setClassSprintTime(String classSprintTimet) {
        this.classSprintTime = classSprintTimet;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String moneyt) {
        this.money = moneyt;
    }

    public int getLabelFlag() {
        return labelFlag;
    }

    public void setLabelFlag(int labelFlagt) {
        this.labelFlag = labelFlagt;
    }
}
