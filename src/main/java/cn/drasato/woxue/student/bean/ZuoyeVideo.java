/*
 * Holds one video record as public string fields with no logic, and can be serialized.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

public class ZuoyeVideo implements Serializable{
	public String ccId;
	public String hash;
	public String content;
	public String pic;
	public String statusMsg;
	public String status;
	public String isLimit;
	public String lastView;
	public String timelimit;

}
