/*
 * Reads a stream to its end, hashing the bytes with SHA-1 while counting them, and returns the
 * size with the hex digest, then closes or resets the stream as asked.
 */
package com.ixronix.sdk.utils;

import com.gokuai.base.utils.Util;
import com.ixronix.sdk.data.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class YKUtils extends Util {

    /**
     * 获取sha1值和文件大小
     *
     * @param inputStream   输入流
     * @param needCloseStream 是否需要关闭流，否则重置流
     * @return 文件大小和文件内容的sha1
     */
    public static FileInfo getFileSha1(InputStream inputStream, boolean needCloseStream) {
        MessageDigest digest = null;
        // One 10 MB buffer (10,485,760 bytes) is reused for every read.
        byte buffer[] = new byte[1024 * 1024 * 10];
        int len = 0;
        long fileSize = 0;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            try {
                // Reading stops once read returns 0 or -1.
                while ((len = inputStream.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                    fileSize += len;
                }
                return new FileInfo(fileSize, toHexString(digest.digest()));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    if (needCloseStream) {
                        inputStream.close();
                    } else {
                        // Reset only rewinds a stream that supports mark and was marked; an
                        // IOException here is printed and ignored.
                        inputStream.reset();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when SHA-1 is unavailable or reading fails; the size counted so far comes back
        // with an empty hash.
        return new FileInfo(fileSize, "");
    }
}
