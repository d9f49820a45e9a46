/*
 * Holds homework message data for a pop-up in public fields: submission counts and messages,
 * status, content, and a homework detail with its pictures.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业消息-弹框（实体类）
 */
public class ZuoYeMsgAlertItemShare implements Serializable {

	public String submittedNum;
	public String content;
	public String submittedNumMsg;
	public String homeworkStatus;
	public String homeworkStatusMsg;
	public HomeworkDetail homeworkDetail;


	/**
	 * Pictures and HomeworkDetail are inner classes, not static ones, so each instance needs an
	 * enclosing ZuoYeMsgAlertItemShare to be created.
	 */
	public class Pictures implements Serializable {
		public String thumb;
		public String fullpath;
		public String origin;
		public String hash;
	}

	public class HomeworkDetail implements Serializable {
		public String id;
		public String Title;
		public String Content;
		public String SendTime;
		public List<Pictures> Pictures;
	}


}
