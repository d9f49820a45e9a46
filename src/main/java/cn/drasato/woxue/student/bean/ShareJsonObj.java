/*
 * Four public strings for a share's title, link, text and image, all null until assigned.
 */
package cn.drasato.woxue.student.bean;

/**
 * 分享内容
 */
public class ShareJsonObj {
    public String title;
    public String url;
    public String content;
    public String image;
}
