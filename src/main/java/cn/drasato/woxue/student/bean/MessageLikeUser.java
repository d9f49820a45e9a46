package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * Every field starts as an empty string, so the getters return null only after a setter stores
 * null.
 */
public class MessageLikeUser implements Serializable {
    private String userId = "";
    private String name = "";
    private String studentCode = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userIdt) {
        this.userId = userIdt;
    }

    public String getName() {
        return name;
    }

    public void setName(String namet) {
        this.name = namet;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCodet) {
        this.studentCode = studentCodet;
    }
}
