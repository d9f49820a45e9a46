/*
 * Holds one picture's name, URL, thumbnail URL, width and height, all as strings with plain
 * getters and setters.
 */
package cn.drasato.woxue.student.bean.homework;

public class PostilPicture {
    private String name;
    private String url;
    private String thumbUrl;
    /**
     * Width and height are strings, so a caller doing arithmetic must parse them, and that parse
     * fails on an empty or non-numeric value.
     */
    private String width;
    private String height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
