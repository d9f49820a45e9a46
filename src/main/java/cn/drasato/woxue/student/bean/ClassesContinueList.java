/*
 * Wraps a list of ClassesContinueItem; getClasses returns an empty, non-null list until setClasses
 * stores another reference.
 */
package cn.drasato.woxue.student.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 符合条件的续报班列表
 */
public class ClassesContinueList {
	private List<ClassesContinueItem> classes = new ArrayList<ClassesContinueItem>();

	public List<ClassesContinueItem> getClasses() {
		return classes;
	}

	public void setClasses(List<ClassesContinueItem> classes) {
		this.classes = classes;
	}

}
