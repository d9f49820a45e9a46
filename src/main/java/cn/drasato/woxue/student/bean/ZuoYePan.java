/*
 * Holds one stored file's path, hash, uri, sizes, preview and content as public strings, with no
 * accessors or checks.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 作业网盘（实体类）
 */

public class ZuoYePan implements Serializable {
	public String fullpath;//: 图片全路径
	public String hash;//: 图片hash值
	public String uri;
	public String filesize;
	public String pic;
	public String size;
	public String preview; //缩略图
	public String content;



}
