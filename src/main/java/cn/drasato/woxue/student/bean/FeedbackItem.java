/*
 * Holds one feedback message: its sender, time and text.
 */
package cn.drasato.woxue.student.bean;

/**
 * 意见反馈中的一条消息
 */
public class FeedbackItem {
	private String sendUserId;// 发送人id
	private String sendTime;// yyyy-MM-dd HH:mm:ss
	private String content;

	public String getSendUserId() {
		return sendUserId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getContent() {
		return content;
	}
}
