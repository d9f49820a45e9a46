/*
 * Holds a video's id, hash, content, picture, status text and two int limit values behind plain
 * getters and setters.
 */
package cn.drasato.woxue.student.bean.homework;

public class Video {
	
	private String ccId;
	private String hash;
	private String content ;
	private String pic;
	private String statusMsg;
	private String status;
	/**
	 * Kept as an int here, while ZuoyeVideo keeps isLimit and timelimit as strings, so copying
	 * between the two needs a conversion.
	 */
	private int isLimit ;
	private int timelimit;
	
	/**
	 * Sets every string to "" and both ints to 0, so a new Video returns no nulls until a setter
	 * stores one.
	 */
	public Video() {
		super();
		this.ccId = "";
		this.hash = "";
		this.content = "";
		this.pic = "";
		this.statusMsg = "";
		this.status = "";
		this.isLimit = 0;
		this.timelimit=0;
	}
	public String getCcId() {
		return ccId;
	}
	public void setCcId(String ccId) {
		this.ccId = ccId;
	}
	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getStatusMsg() {
		return statusMsg;
	}
	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getIsLimit() {
		return isLimit;
	}
	public void setIsLimit(int isLimit) {
		this.isLimit = isLimit;
	}
	public int getTimelimit() {
		return timelimit;
	}
	public void setTimelimit(int timelimit) {
		this.timelimit = timelimit;
	}
	
}
