/*
 * Holds one postil's strings (its ids, content, type and time), plus a Voice and a PostilPicture,
 * each behind a plain getter and setter with no checks.
 */
package cn.drasato.woxue.student.bean.homework;

public class Postil {
	private String id;
	private String messageId;
	private String stuUserId;
	private String content;
	/**
	 * Stored as a string; the class places no limit on which values it accepts.
	 */
	private String postilType;
	private String postilTime;
	/**
	 * Null until setVoice is called, though a Voice's own strings start empty rather than null.
	 */
	private Voice voice;
	/**
	 * Null until setPicture is called; PostilPicture's own fields also start null.
	 */
	private PostilPicture picture;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public void setStuUserId(String stuUserId) {
		this.stuUserId = stuUserId;
	}

	public String getStuUserId() {
		return this.stuUserId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setPostilType(String postilType) {
		this.postilType = postilType;
	}

	public String getPostilType() {
		return this.postilType;
	}

	public void setPostilTime(String postilTime) {
		this.postilTime = postilTime;
	}

	public String getPostilTime() {
		return this.postilTime;
	}

	public Voice getVoice() {
		return voice;
	}

	public void setVoice(Voice voice) {
		this.voice = voice;
	}

	public PostilPicture getPicture() {
		return picture;
	}

	public void setPicture(PostilPicture picture) {
		this.picture = picture;
	}

}
