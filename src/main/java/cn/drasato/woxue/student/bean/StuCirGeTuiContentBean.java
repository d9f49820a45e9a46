package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * Upper-case field names are kept as they stand; the accessors use normal bean names.
 */
public class StuCirGeTuiContentBean implements Serializable {
    private String UserId = "";
    private String Name = "";
    private String id = "";
    private String StudentCode = "";

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userIdt) {
        this.UserId = userIdt;
    }

    public String getName() {
        return Name;
    }

    public void setName(String namet) {
        this.Name = namet;
    }

    public String getId() {
        return id;
    }

    public void setId(String idt) {
        this.id = idt;
    }

    public String getStudentCode() {
        return StudentCode;
    }

    public void setStudentCode(String studentCodet) {
        this.StudentCode = studentCodet;
    }

}
