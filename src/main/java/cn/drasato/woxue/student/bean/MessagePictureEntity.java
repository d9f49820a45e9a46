package cn.drasato.woxue.student.bean;

import java.io.Serializable;

public class MessagePictureEntity implements Serializable {
    private String thumb = "";
    private String origin = "";
    private String fullPath = "";
    private String hash = "";

    public String getThumb() {
        // thumb must not be null here, or isEmpty throws; setThumb(null) leads to that.
        if (!this.thumb.isEmpty()) {
            // Adds a query parameter, so a URL already holding "?" is assumed; "a?b" becomes
            // "a?b&crop=1". An empty thumb is returned unchanged.
            return this.thumb + "&crop=1";
        }
        return this.thumb;
    }

    public void setThumb(String thumbt) {
        this.thumb = thumbt;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origint) {
        this.origin = origint;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPatht) {
        this.fullPath = fullPatht;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hasht) {
        this.hash = hasht;
    }
}
