/*
 * Bundles the option lists for a course search (grades, subjects, city areas and quarters) with
 * default grade, subject and quarter codes. Every field starts null and the setters store what
 * they receive, so callers must null-check a list before iterating it.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

public class SearchCondition {
    /**
     * The default codes are free strings. Nothing checks that a default appears in its list, so a
     * defaultGradeCode missing from grades is kept as is.
     */
    private String defaultGradeCode;
    private String defaultSubjectCode;
    private String defaultQuarterCode;
    private List<GradesEntitiy> grades;
    private List<SubjectsEntity> subjects;
    private List<CityAreasEntity> cityAreas;
    private List<QuartersEntity> quarters;

    public String getDefaultGradeCode() {
        return defaultGradeCode;
    }

    public void setDefaultGradeCode(String defaultGradeCode) {
        this.defaultGradeCode = defaultGradeCode;
    }

    public String getDefaultSubjectCode() {
        return defaultSubjectCode;
    }

    public void setDefaultSubjectCode(String defaultSubjectCode) {
        this.defaultSubjectCode = defaultSubjectCode;
    }

    public String getDefaultQuarterCode() {
        return defaultQuarterCode;
    }

    public void setDefaultQuarterCode(String defaultQuarterCode) {
        this.defaultQuarterCode = defaultQuarterCode;
    }

    /**
     * The getters return the stored lists themselves, so a caller's changes alter this object's
     * state.
     */
    public List<GradesEntitiy> getGrades() {
        return grades;
    }

    public void setGrades(List<GradesEntitiy> grades) {
        this.grades = grades;
    }

    public List<SubjectsEntity> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectsEntity> subjects) {
        this.subjects = subjects;
    }

    public List<CityAreasEntity> getCityAreas() {
        return cityAreas;
    }

    public void setCityAreas(List<CityAreasEntity> cityAreas) {
        this.cityAreas = cityAreas;
    }


    public List<QuartersEntity> getQuarters() {
        return quarters;
    }


    public void setQuarters(List<QuartersEntity> quarters) {
        this.quarters = quarters;
    }
}
