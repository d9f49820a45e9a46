/*
 * Wraps a class state number and the list of WrongBookClassItem entries for the wrong-question
 * notebook.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表（实体类）
 */
public class WrongBookClassList implements Serializable {
	private int classState = 0;
	/**
	 * Starts as an empty ArrayList, so getClasses returns a list rather than null unless
	 * setClasses stores a null. The setter keeps the caller's list without copying.
	 */
	private List<WrongBookClassItem> classes = new ArrayList<WrongBookClassItem>();

	public int getClassState() {
		return classState;
	}

	public void setClassState(int classState) {
		this.classState = classState;
	}

	public List<WrongBookClassItem> getClasses() {
		return classes;
	}

	public void setClasses(List<WrongBookClassItem> classes) {
		this.classes = classes;
	}

	

}
