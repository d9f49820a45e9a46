/*
 * Serializable carrier for a user id, name, id and student code, used as the content of
 * StuCirGeTuiMsgBean. All four start as empty strings. The fields have capitalised names while the
 * accessors use getUserId-style names.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

public class StuCirGeTuiContentBean implements Serializable {
    private String UserId = "";
    private String Name = "";
    private String id = "";
    private String StudentCode = "";

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentCode() {
        return StudentCode;
    }

    public void setStudentCode(String studentCode) {
        this.StudentCode = studentCode;
    }

}
