/*
 * Holds one delivery option; it is Serializable so it can be passed as a whole object.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 配送方式
 */
public class DeliverWayItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;// 名称
	/**
	 * Postage can be "", so check before reading it as a number.
	 */
	private String fees;// 邮费，可为""
	/**
	 * A string flag, not a boolean, so compare it as text.
	 */
	private String isReceiveOwn;// 是否自取

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFees() {
		return fees;
	}

	public String getIsReceiveOwn() {
		return isReceiveOwn;
	}
}
