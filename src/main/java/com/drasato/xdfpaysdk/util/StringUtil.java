/*
 * True only for null or zero length; " " counts as non-empty.
 */
package com.drasato.xdfpaysdk.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
