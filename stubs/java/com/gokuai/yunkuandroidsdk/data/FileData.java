// Stand-in for the GoKuai (够快云库) SDK's com.gokuai.yunkuandroidsdk.data.FileData: one entry of a
// cloud-drive folder, with the members the app calls. Serializable: it rides in Intent extras.
package com.gokuai.yunkuandroidsdk.data;

import java.io.Serializable;

public class FileData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String filename;
    private String fullpath;
    private String filehash;
    private long filesize;
    /** 1 for a folder, 0 for a file */
    private int dir;
    /** seconds since 1970 */
    private long createTime;
    private String lastMemberName;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getFilehash() {
        return filehash;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getDir() {
        return dir;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLastMemberName() {
        return lastMemberName;
    }
}
