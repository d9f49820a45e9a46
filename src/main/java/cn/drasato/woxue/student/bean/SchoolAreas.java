/*
 * Holds a school id with one area's code and name, all null until set. toString lists code, name,
 * then school id, as in "SchoolAreas [schoolAreaCode=A1, schoolAreaName=North, schoolId=7]".
 */
package cn.drasato.woxue.student.bean;

public class SchoolAreas {
    private String schoolId;
    private String schoolAreaCode;
    private String schoolAreaName;

    public String getSchoolAreaCode() {
        return schoolAreaCode;
    }

    public void setSchoolAreaCode(String schoolAreaCode) {
        this.schoolAreaCode = schoolAreaCode;
    }

    public String getSchoolAreaName() {
        return schoolAreaName;
    }

    public void setSchoolAreaName(String schoolAreaName) {
        this.schoolAreaName = schoolAreaName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public String toString() {
        return "SchoolAreas [schoolAreaCode=" + schoolAreaCode + ", schoolAreaName=" + schoolAreaName + ", schoolId="
                + schoolId + "]";
    }
}
