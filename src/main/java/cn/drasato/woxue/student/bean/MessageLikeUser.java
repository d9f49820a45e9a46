/*
 * Serializable holder of a user id, name and student code, each starting empty so unset fields
 * read as "" rather than null. No serialVersionUID is declared, so Java derives one from the class
 * shape.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

public class MessageLikeUser implements Serializable {
    private String userId = "";
    private String name = "";
    private String studentCode = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }
}
