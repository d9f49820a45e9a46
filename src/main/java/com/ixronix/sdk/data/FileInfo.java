/*
 * Immutable pair of a file's size and a hash of its content.
 */
package com.ixronix.sdk.data;

/**
 * 文件大小和文件内容的sha1
 */
public class FileInfo {

    public final long fileSize;
    public final String fileHash;

    public FileInfo(long fileSize, String fileHash) {
        this.fileSize = fileSize;
        this.fileHash = fileHash;
    }
}
