/*
 * Holds five public string fields (avatar, formatted date, content, title and a tip text) with no
 * accessors.
 */
package cn.drasato.woxue.student.bean;

public class ZuoYeMsgItem {
	public  String logoAvatar;
	public  String dateFormatZuoYeMsg;
	public  String contentZuoYeMsg;
	public  String titleName;
	public  String tvImgRightTips;
}
