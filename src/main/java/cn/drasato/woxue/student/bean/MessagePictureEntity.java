/*
 * Serializable picture record with thumbnail, origin, full path and hash strings, each starting
 * empty. Only the thumbnail getter alters what it returns.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

public class MessagePictureEntity implements Serializable {
    private String thumb = "";
    private String origin = "";
    private String fullPath = "";
    private String hash = "";

    public String getThumb() {
        // A non-empty thumb gets "&crop=1" appended on every read, so "a?id=5" is returned as
        // "a?id=5&crop=1" while the stored value stays unchanged. If setThumb was given null, this
        // throws NullPointerException.
        if (!this.thumb.isEmpty()) {
            return this.thumb + "&crop=1";
        }
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
