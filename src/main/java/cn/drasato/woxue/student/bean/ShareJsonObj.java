package cn.drasato.woxue.student.bean;

/**
 * 分享内容
 */
public class ShareJsonObj {
    /**
     * Public fields with no defaults, so title, url and content start as null.
     */
    public String title;
    public String url;
    public String content;
    /**
     * An int rather than a URL; a zero default means no value was set.
     */
    public int image;
}
