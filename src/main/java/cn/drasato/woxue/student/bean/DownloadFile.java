/*
 * Holds one download record with the same fields as the local DownloadFile table, all as strings
 * with getters and setters, so rows can be read into it and written back. It is Serializable so a
 * record can be passed as a whole object.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 下载文件记录，对应本地数据库 DownloadFile 表
 */
public class DownloadFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;// 下载地址
	/**
	 * State is the text "0" or "1", not a number, so compare it as a string.
	 */
	private String state;// "0" 下载中, "1" 已下载
	private String fileName;
	/**
	 * The size is kept as a string; parse it before any arithmetic.
	 */
	private String fileSize;
	/**
	 * The type picks between big and small message pictures and other files.
	 */
	private String fileType;// MessagePicture_Big, MessagePicture_Small 或其他
	/**
	 * The local path and the cloud path are kept separately for the same file.
	 */
	private String fileSDPath;// 本地路径
	private String fullPath;// 云盘路径
	private String fileHash;
	private String userId;
	private String showPicture;// 预览图

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileSDPath() {
		return fileSDPath;
	}

	public void setFileSDPath(String fileSDPath) {
		this.fileSDPath = fileSDPath;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The preview picture has only a setter here.
	 */
	public void setShowPicture(String showPicture) {
		this.showPicture = showPicture;
	}
}
