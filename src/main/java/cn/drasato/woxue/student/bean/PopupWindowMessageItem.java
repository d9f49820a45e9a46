/*
 * Pairs a class id with a class name for one selectable entry. Both start as empty strings, so the
 * getters return "" rather than null until set.
 */
package cn.drasato.woxue.student.bean;

/**
 * @description 评论时选择界面信息项实体
 */
public class PopupWindowMessageItem {
    private String classId = "";
    private String className = "";

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
