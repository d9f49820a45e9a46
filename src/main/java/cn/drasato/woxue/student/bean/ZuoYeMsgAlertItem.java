/*
 * One homework message, Serializable. Its fields are public and named as they stand, so callers
 * read them directly. Only id has a getter, getMessageId.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 作业消息（提醒列表中的一条）
 */
public class ZuoYeMsgAlertItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;// 消息id
	public String Name;// 发送人
	public String Title;
	public String Content;
	public String SendTime;// yyyy-MM-dd HH:mm:ss
	public String Avatar;// 发送人头像

	public String getMessageId() {
		return id;
	}
}
