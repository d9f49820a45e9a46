/*
 * Puts a lowercase hex SHA-1 of a string into a single Sign request header.
 */
package com.drasato.xdfpaysdk.util;

import java.security.MessageDigest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 请求签名头：值的 SHA-1（十六进制）
 */
public class SHA1 {

    public static Header[] getSQBSha(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            // String.valueOf turns null into "null", which is then hashed.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(String.valueOf(value).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return new Header[]{new BasicHeader("Sign", hex.toString())};
        } catch (Exception e) {
            // Any failure returns an empty array instead of throwing.
            return new Header[0];
        }
    }
}
