/*
 * Serializable wrapper for a list of classes plus a class state string, which its doc lists as 0
 * to 3.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表
 */
public class MyClassList implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 大服务器服务状态，0,1,2,3
     */
    private String classState;
    /**
     * Starts as an empty ArrayList, so it stays non-null unless setClasses stores null.
     */
    private List<MyClassItem> classes = new ArrayList<MyClassItem>();

    public String getClassState() {
        return classState;
    }

    public void setClassState(String classState) {
        this.classState = classState;
    }

    public List<MyClassItem> getClasses() {
        return classes;
    }

    public void setClasses(List<MyClassItem> classes) {
        this.classes = classes;
    }


}
